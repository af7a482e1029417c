/*
 * Saves an account and waits for the app to post a device bind that carries that account's token.
 * The mock server records the JSON body of every bindDevice request in a shared list and answers
 * all requests with a success. The test polls that list while stepping StartFlow, then checks the
 * matching bind for a device token and the push channel.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dagger.hilt.android.EntryPointAccessors;
import unnamed.AppEnvironment;

/**
 * Push: the device the app registered at start-up is bound to the signed-in account: the account's
 * token and the device's push token are posted to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBindTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher adds to this list on server threads while the test thread streams over it,
     * hence a copy-on-write list.
     */
    private final List<JSONObject> binds = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        StartFlow.bindAccountAccessorToThisApp();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    if (request.getPath().endsWith("device/bindDevice")) {
                        // The body buffer is read only here. A body that is not a JSON object
                        // makes JSONObject throw, which is rethrown as an AssertionError instead
                        // of being recorded.
                        binds.add(new JSONObject(request.getBody().readUtf8()));
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // Every request, bind or not, gets the same code 200 reply.
                return new MockResponse().setBody("{\"code\":200,\"data\":\"ok\"}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    @Test
    public void signingInBindsTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountInfo account = new AccountInfo("p1", "token-push", Collections.emptyList(), Collections.emptyList(), null, "s1");
        // Saving the account is the only trigger the test gives; the bind must follow from it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                EntryPointAccessors.fromApplication(app, AccountAccessor.AccountEntryPoint.class).accountRepository().saveAccountInfo(account, cont));
        long end = System.currentTimeMillis() + 5000;
        // Binds for other tokens may already be in the list, so the loop matches clientToken
        // instead of counting entries. optString gives "" for a missing key, so such entries never
        // match.
        while (binds.stream().noneMatch(b -> "token-push".equals(b.optString("clientToken")))) {
            assertTrue("device bound", System.currentTimeMillis() < end);
            StartFlow.step();
        }
        // A match always exists here, because the loop above ends only when one does or fails the
        // test.
        JSONObject bind = binds.stream().filter(b -> "token-push".equals(b.optString("clientToken"))).findFirst().get();
        assertFalse(bind.optString("deviceToken").isEmpty());
        // "acm" is the exact channel value expected in the bind body.
        assertEquals("acm", bind.optString("pushChannel"));
    }
}
