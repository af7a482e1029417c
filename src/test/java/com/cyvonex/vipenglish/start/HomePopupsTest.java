/*
 * Opens the home activity with a stored account against a MockWebServer. The server returns a
 * fixed three-entry popup list for the popup path and a success with null data for every other
 * path. setUp binds the account accessor, starts the server, points the environment at it and
 * saves an account whose last field is s1, which the popup and callback requests are checked to
 * carry. The test reads shown dialogs from ShadowDialog and keeps only the common dialogs,
 * identified by their description view. It checks their texts in order, then the callback request.
 * Waiting loops over StartFlow.step, bounded by 5 s of wall-clock time.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.home.controller.MainActivity;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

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
import org.robolectric.shadows.ShadowDialog;

import dagger.hilt.android.EntryPointAccessors;
import unnamed.AppEnvironment;

/**
 * The home popups: the list the server gives is parsed by business type and shown one after
 * another, in order; an unknown business is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {
    /**
     * Three businesses in this order: message, lottery and nineThousandBean. The test expects the
     * message text first and the beans text second, so the lottery entry is never shown.
     */
    private static final String POPUPS = "{\"code\":200,\"data\":["
            + "{\"business\":\"message\",\"data\":[{\"id\":\"m1\",\"typeName\":\"Class moved\",\"content\":\"Your class moved\",\"linkUrl\":\"\"}]},"
            + "{\"business\":\"lottery\",\"data\":[{\"id\":\"x1\",\"content\":\"dropped\"}]},"
            + "{\"business\":\"nineThousandBean\",\"data\":[{\"id\":\"b1\",\"typeName\":\"Beans\",\"content\":\"9000 beans\"}]}]}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write because the dispatcher thread appends while the test thread streams over the
     * list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartFlow.bindAccountAccessorToThisApp();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().contains("message/getAppPopupList")) {
                    return new MockResponse().setBody(POPUPS);
                }
                // Every other request gets a success with null data.
                return new MockResponse().setBody("{\"code\":200,\"data\":null}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        // The last argument, s1, is the student id later checked in the popup-list and callback
        // paths.
        AccountInfo account = new AccountInfo("p1", "token1", Collections.emptyList(), Collections.emptyList(), null, "s1");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                EntryPointAccessors.fromApplication(app, AccountAccessor.AccountEntryPoint.class).accountRepository().saveAccountInfo(account, cont));
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    /** The common dialogs shown so far, in the order shown. */
    private static List<Dialog> popups() {
        // Shown dialogs are still listed after they are dismissed, so index 0 stays the first
        // popup after it closes; the filter on dialog_common_desc drops other kinds of dialog.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.dialog_common_desc) != null).collect(Collectors.toList());
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_common_desc)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 5 s after the call; once it passes with the condition still false, the
        // assert fails with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // One step per check, so the condition is read again after each turn of work.
            StartFlow.step();
        }
    }

    @Test
    public void popupsFromTheServerShowInOrder() throws Exception {
        // setup drives the home activity to resumed, which starts its requests to the server.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // (a home refresh more than 1.5 s later moves the queue on by itself: check the order shown)
        waitFor(() -> !popups().isEmpty());
        Dialog first = popups().get(0);
        // Proves the popup list was requested for student s1.
        assertTrue(paths.stream().anyMatch(p -> p.contains("getAppPopupList?studentId=s1")));
        assertEquals("Your class moved", content(first));

        // "stay on this page": the queue moves on to the coffee-bean popup, which reports back
        first.findViewById(R.id.dialog_left_btn).performClick();
        // The second common dialog must be the beans popup, which shows that the lottery entry was
        // skipped.
        waitFor(() -> popups().size() > 1);
        assertEquals("9000 beans", content(popups().get(1)));
        // Waits for the callback request the beans popup sends; it can arrive after the dialog is
        // already showing.
        waitFor(() -> paths.stream().anyMatch(p -> p.contains("message/callback?studentId=s1&type=1")));
        // Takes the activity through pause, stop and destroy before the server is shut down in
        // tearDown.
        controller.pause().stop().destroy();
    }
}
