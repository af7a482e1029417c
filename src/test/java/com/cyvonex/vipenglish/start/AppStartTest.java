/*
 * Checks which activity the splash starts for each stored state: the welcome guide with no
 * consent, one-click login with consent but no account, and home with both. A fourth test sends a
 * deep link to the dispatch activity without consent and expects the splash. Each test writes
 * state through the account repository obtained from a Hilt entry point, blocking on the suspend
 * calls with runBlocking. It then builds the splash and reads the next started intent through
 * StartFlow.awaitNextStarted. The server holds three queued responses for the splash's requests,
 * and the environment is reset afterwards.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.data.AccountRepository;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.application.BaseApplication;
import com.cyvonex.vipenglish.home.controller.MainActivity;
import com.cyvonex.vipenglish.login.ui.OneLoginActivity;
import com.cyvonex.vipenglish.splash.OuterDispatchActivity;
import com.cyvonex.vipenglish.splash.SplashActivity;
import com.cyvonex.vipenglish.welcome.WelcomeActivity;

import java.net.InetAddress;
import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dagger.hilt.android.EntryPointAccessors;
import unnamed.AppEnvironment;

/**
 * The program's start under the manifest's Application: the launcher splash picks the first page
 * from the stored consent and account; a deep link without consent goes through the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Queued responses are served one per request, in order.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Done before any activity is built, so the account entry point is bound to this
        // application.
        StartFlow.bindAccountAccessorToThisApp();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // the market constants the splash loads before leaving
        for (int i = 0; i < 3; i++) {
            // Three identical envelopes, one for each request the splash makes before leaving.
            server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"aiChatTagEntranceShow\":true}}"));
        }
        // Set after start, because the URL includes the port the OS chose.
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    /**
     * Looks the repository up through the AccountEntryPoint on the current application each time
     * it is called.
     */
    private AccountRepository accounts() {
        return EntryPointAccessors.fromApplication(app, AccountAccessor.AccountEntryPoint.class).accountRepository();
    }

    /**
     * Builds the splash with a plain MAIN intent and waits for the next started intent. The class
     * named by its component is loaded so tests can compare it with a class literal. The test
     * fails if no intent arrives.
     */
    private Class<?> firstScreenAfterSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent next = StartFlow.awaitNextStarted(5000);
        assertNotNull(next);
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void freshInstallGoesFromSplashToTheGuide() throws Exception {
        // Confirms that the manifest's Application class is the one in use.
        assertTrue(app instanceof BaseApplication);
        assertEquals(WelcomeActivity.class, firstScreenAfterSplash());
    }

    @Test
    public void consentWithoutAccountGoesToLogin() throws Exception {
        // The lambda hands cont on as the continuation, so the consent write finishes before the
        // splash is built.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> accounts().setPrivacyState(true, cont));
        assertEquals(OneLoginActivity.class, firstScreenAfterSplash());
    }

    @Test
    public void consentWithAccountGoesHome() throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> accounts().setPrivacyState(true, cont));
        AccountInfo account = new AccountInfo("p1", "token1", Collections.emptyList(), Collections.emptyList(), null, "s1");
        // Written after consent, so the splash sees both consent and a stored account.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> accounts().saveAccountInfo(account, cont));
        assertEquals(MainActivity.class, firstScreenAfterSplash());
    }

    @Test
    public void deepLinkWithoutConsentGoesToTheSplash() throws Exception {
        // No consent is written in this test, so the link meets an empty store.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("vipenglish://app/mine"));
        Robolectric.buildActivity(OuterDispatchActivity.class, link).setup();
        Intent next = StartFlow.awaitNextStarted(2000);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
