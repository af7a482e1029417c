/*
 * Drives the "Me" tab and its settings and feedback screens against MineTestServer, which answers
 * requests by key; each test starts it with a good user-info answer and stops it afterwards. Tests
 * open the tab through its route, poll with waitFor while network and UI work completes, and
 * assert on views, dialogs, the account store and the request paths the server recorded. Some
 * tests swap an answer mid-test to move a screen from error to success.
 */
package com.cyvonex.vipenglish.mine;

import static com.cyvonex.vipenglish.mine.MineTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.vipenglish.Finger;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.login.ui.OneLoginActivity;
import com.cyvonex.vipenglish.mine.activity.FeedbackActivity;
import com.cyvonex.vipenglish.mine.activity.SettingActivity;
import com.cyvonex.vipenglish.web.WebTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.PageRouter;

@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public class MineTest {
    /**
     * The name, grade and leftClassHour values here are what the tab's name, level and remainder
     * views are expected to show.
     */
    private static final String USER = "{\"code\":200,\"data\":{\"name\":\"Amy\",\"grade\":\"Level 3\",\"leftClassHour\":12,\"hasGrade\":true}}";

    private MineTestServer server;
    private View page;
    private Fragment tab;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps answers set by one test from reaching the next.
        server = new MineTestServer().start();
        server.answer("info", USER);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The "Me" tab as the home screen gets it: by its route, in an activity. */
    private void openMeTab() {
        // The route hands back the fragment itself, cast here, instead of starting an activity;
        // commitNow attaches it at once so requireView on the next line has a view.
        tab = (Fragment) PageRouter.getInstance().build("/app/my").navigation();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        page = tab.requireView();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsErrorThenUserAfterRetry() throws Exception {
        // A 500 for the info key makes the first load fail so the error view appears.
        server.answers.put("info", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        openMeTab();
        View error = page.findViewById(R.id.mine_errorview);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The good answer is restored before retry is clicked, so the user data can only come from
        // a new request.
        server.answer("info", USER);
        error.findViewById(R.id.common_error_right_button).performClick();
        waitFor(() -> "Amy".equals(text(R.id.mine_user_name_textView)));
        assertEquals("Level 3", text(R.id.mine_user_level_textView));
        assertEquals("12", text(R.id.mine_remainder_textView));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mine_rootview).getVisibility());
    }

    @Test
    public void meTabWithoutAChildEndsItsLoading() throws Exception {
        // An account whose two lists are empty and whose last two fields are null; runBlocking
        // waits for the suspend save so it is stored before the tab opens.
        AccountInfo noChild = new AccountInfo("p1", "token", Collections.emptyList(), Collections.emptyList(), null, null);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> AccountAccessor.getInstance().saveAccountInfo(noChild, continuation));
        openMeTab();
        View error = page.findViewById(R.id.mine_errorview);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The latest dialog shown must no longer be showing once the error view is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    public void switchingChildLoadsTheOtherChild() throws Exception {
        // Errors thrown on any thread without a handler are collected instead of lost, and the
        // last assertion requires the list to stay empty.
        List<Throwable> threadErrors = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> threadErrors.add(error));
        openMeTab();
        waitFor(() -> "Amy".equals(text(R.id.mine_user_name_textView)));
        // The signed-in account knows one child; the switch shows once the fetched kid list is saved.
        View change = page.findViewById(R.id.mine_change_kid_img);
        waitFor(() -> change.getVisibility() == View.VISIBLE);
        Finger.tap(tab.requireActivity(), change);

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        RecyclerView kids = picker.findViewById(R.id.dialog_list);
        // A manual measure and layout give the dialog's RecyclerView child views; without them
        // getChildAt(1) has nothing to click.
        kids.measure(0, 0);
        kids.layout(0, 0, 1000, 1000);
        kids.getChildAt(1).performClick();

        // Picking the row at index 1 must make student id 12 current and send a user-info request
        // carrying that studentId.
        waitFor(() -> "12".equals(AccountAccessor.getInstance().getCurrentStudentId()));
        waitFor(() -> server.requests.contains("/api/adult-app/user/info?studentId=12"));
        assertFalse(picker.isShowing());
        assertEquals(Collections.emptyList(), threadErrors);
    }

    @Test
    public void logoutClearsTheAccountAndOpensOneTapLogin() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_logout_textView).performClick();
        // Confirms the logout dialog through its right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();

        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(OneLoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(AccountAccessor.getInstance().getAccountInfo());
    }

    @Test
    public void feedbackNeedsThreeCharacters() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.tv_feedback_content);
        View commit = feedback.findViewById(R.id.tv_feedback_commit);

        // Two characters leave commit disabled; three enable it.
        content.setText("ok");
        assertFalse(commit.isEnabled());
        content.setText("bad");
        assertTrue(commit.isEnabled());
        commit.performClick();
        // 600 ms of looper time lets the submit's posted work run before the cleared text and the
        // success toast are checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("", content.getText().toString());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }
}
