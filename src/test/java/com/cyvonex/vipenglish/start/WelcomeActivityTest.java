/*
 * Opens the guide page through PageRouter and checks its privacy-consent dialog and login buttons.
 * Consent is read and written through the test app's account store and repository, blocking on
 * their suspend functions and flows with runBlocking. When consent is already stored the guide
 * appears without the dialog; otherwise the dialog decides whether the guide stays open.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.cyvonex.vipenglish.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import unnamed.PageRouter;

/** The guide page at /app/guide: privacy consent first, then the two ways in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HiltTestApp.class)
public class WelcomeActivityTest {

    private HiltTestApp app() {
        return (HiltTestApp) RuntimeEnvironment.getApplication();
    }

    private Activity openGuide() {
        // Navigation only records the intent, so the activity is built from that intent with
        // Robolectric.
        PageRouter.getInstance().build("/app/guide").navigation(app());
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // ComposeTree.idle() lets the Compose content and the privacy dialog settle before the
        // test looks at them.
        ComposeTree.idle();
        return activity;
    }

    private boolean consentStored() throws InterruptedException {
        // Reads only the first value of the consent flow, which is the stored state at the moment
        // of the call.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(app().accountRepository.isAgreePrivacy(), cont));
    }

    @Test
    public void guideButtonsOpenLoginWithTheirDestination() throws Exception {
        // Storing consent first means no dialog covers the guide's buttons.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> app().accountStore.setPrivacyState(true, cont));
        Activity guide = openGuide();
        View window = guide.getWindow().getDecorView();

        ComposeTree.click(window, "手机号登录");
        Intent login = shadowOf(app()).getNextStartedActivity();
        // Both guide buttons start the login screen; only the "dest" extra says which way in was
        // chosen.
        assertEquals("loginWithPhone", login.getStringExtra("dest"));

        ComposeTree.click(window, "创建账号");
        assertEquals("signup", shadowOf(app()).getNextStartedActivity().getStringExtra("dest"));
    }

    @Test
    public void agreeingToPrivacyStoresConsentAndShowsTheGuide() throws Exception {
        Activity guide = openGuide();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ComposeTree.click(dialog, "同意");

        // The consent is written asynchronously, so the test waits until the store reports true
        // before asserting.
        ComposeTree.await(this::consentStored);
        assertTrue(consentStored());
        // After agreeing, the dialog's "同意" button is gone and the guide's phone-login button is
        // shown.
        assertNull(ComposeTree.find(dialog, "同意"));
        assertNotNull(ComposeTree.find(guide.getWindow().getDecorView(), "手机号登录"));
    }

    @Test
    public void refusingPrivacyClosesTheGuide() {
        Activity guide = openGuide();
        // Refusing consent finishes the guide activity at once, so no waiting is needed before the
        // assertion.
        ComposeTree.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        assertTrue(guide.isFinishing());
    }
}
