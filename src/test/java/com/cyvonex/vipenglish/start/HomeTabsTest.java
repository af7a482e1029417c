/*
 * Drives the home activity under Robolectric against a local mock server that answers every
 * request with a success carrying an empty data array, so any tab that loads data gets a harmless
 * reply. setUp binds the account accessor, starts the server on loopback, points the app
 * environment at it, then blocks until an account is saved so the home opens signed in. tearDown
 * puts the "online" environment back and stops the server. The single test opens the home on tab
 * 3, checks the fragment and the selected tab view, then clicks tab 2 and checks the switch.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cyvonex.aichat.vipenglish.home.fragment.AIChatFragment;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.home.controller.MainActivity;
import com.cyvonex.vipenglish.mine.fragment.MineFragment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dagger.hilt.android.EntryPointAccessors;
import unnamed.AppEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab host (/app/home): it opens on the tab its "index" extra names and switches tabs on
 * a click.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so every test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartFlow.bindAccountAccessorToThisApp();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":200,\"data\":[]}");
            }
        });
        // Port 0 lets the system pick a free port. The environment can only be set after start,
        // because server.url needs the bound port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        AccountInfo account = new AccountInfo("p1", "token1", Collections.emptyList(), Collections.emptyList(), null, "s1");
        // runBlocking lets Java call the suspending saveAccountInfo by passing the continuation
        // through. It returns only once the account is stored, so the home built later sees a
        // signed-in user.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                EntryPointAccessors.fromApplication(app, AccountAccessor.AccountEntryPoint.class).accountRepository().saveAccountInfo(account, cont));
    }

    @After
    public void tearDown() throws Exception {
        // The environment is process-wide state, and @After runs even when the test fails, so the
        // next test never inherits the mock server's URL.
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    @Test
    public void opensOnTheGivenTabAndSwitches() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3);
        // setup() drives create, start, resume and visible, so the fragment named by the "index"
        // extra is already attached when the asserts run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity home = controller.get();
        assertEquals(3, home.currentIndex);
        // Tab fragments are tagged with their index as a string, and index 3 must hold a
        // MineFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("3") instanceof MineFragment);
        assertTrue(home.tabLayout.getView(3).isSelected());

        home.tabLayout.getView(2).performClick();
        // Robolectric's main looper does not run queued work by itself. Idling it for 100 ms runs
        // what the click queued before the asserts read the new state.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, home.currentIndex);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("2").isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("2") instanceof AIChatFragment);
        // The previous tab's fragment is hidden rather than removed: tag "3" is still found after
        // the switch and reports isHidden.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("3").isHidden());

        // Driving the activity through to destroy ends its lifecycle before the next test starts.
        controller.pause().stop().destroy();
    }
}
