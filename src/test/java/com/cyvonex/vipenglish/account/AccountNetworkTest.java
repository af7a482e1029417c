/*
 * Runs the account accessor and the app's Retrofit stack against a MockWebServer on loopback. The
 * server listens on a free port chosen by the system, and its root URL is set as the app
 * environment so services from RetrofitFactory call it. Tests save an account through the
 * suspending accessor, bridged with runBlocking. They read it back both directly and as flows, and
 * check what the network layer adds to requests and does with answers. Callbacks arrive on OkHttp
 * threads or the main looper, so idleUntil pumps the looper until a condition holds. The accessor
 * and network settings live for the whole process, so tearDown clears the account and the
 * clientType parameter before the next test.
 */
package com.cyvonex.vipenglish.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.cyvonex.vipenglish.account.data.DefaultAccountCookieRepository;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.account.model.BabyInfo;
import com.cyvonex.vipenglish.account.model.CookieInfo;
import com.cyvonex.vipenglish.application.LoginObserver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import unnamed.ApiCallback;
import unnamed.AppContextHolder;
import unnamed.AppContextHolder2;
import unnamed.PageRouter;
import unnamed.AppEnvironment;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import unnamed.NetworkConfig;
import unnamed.RetrofitFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class AccountNetworkTest {

    private MockWebServer server;
    /**
     * AccountAccessor is a process-wide singleton, so every test, and every test app, shares this
     * one instance and its state.
     */
    private final AccountAccessor accessor() {
        return AccountAccessor.getInstance();
    }

    @Before
    public void setUp() throws Exception {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, and the URL set as environment below carries
        // it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        accessor().clearAccount();
        // Common params are global, so the clientType added by one test would otherwise be sent on
        // every later request.
        NetworkConfig.getCommonParams().remove("clientType");
        server.shutdown();
    }

    /**
     * The account has parent p1 and token tok-1 with two students, s1 and s2. Each student has one
     * cookie for the same URL with its own sid value, and s1 is the current student.
     */
    private static AccountInfo account() {
        BabyInfo adult = new BabyInfo("s1", null, null, "Amy", null, null, null, null, "1",
                Collections.singletonList(new CookieInfo("https://m.app.example/", "sid=s1")));
        BabyInfo kid = new BabyInfo("s2", null, null, "Bob", null, null, null, null, "0",
                Collections.singletonList(new CookieInfo("https://m.app.example/", "sid=s2")));
        return new AccountInfo("p1", "tok-1", Collections.emptyList(), Arrays.asList(adult, kid), adult, "s1");
    }

    private void save(AccountInfo info) throws InterruptedException {
        // Calls the suspend function from Java by passing the coroutine continuation by hand, and
        // blocks until it completes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> accessor().saveAccountInfo(info, cont));
    }

    private static <T> T first(kotlinx.coroutines.flow.Flow<T> flow) throws InterruptedException {
        // Blocks until the flow emits, then returns that first value, so a stream's current value
        // can be checked like a plain getter.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> FlowKt.first(flow, cont));
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop gives up after 20 seconds. The assertion after it then fails the test instead
        // of letting it hang.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time between looper passes, so work they post to
            // the main thread can arrive.
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The cookie store the app writes to: the repository keeps the process's CookieManager from its
     * first use, while Robolectric gives every test a new one.
     */
    private static CookieManager appCookieManager() throws Exception {
        Field lazy = DefaultAccountCookieRepository.class.getDeclaredField("cookieManager$delegate");
        lazy.setAccessible(true);
        // the accessor's own repository: the accessor lives for the process, first built by whichever test app
        Field repository = AccountAccessor.class.getDeclaredField("accountCookieRepository");
        repository.setAccessible(true);
        // Reads the accessor's repository field, then the repository's Kotlin lazy delegate, and
        // forces getValue() to return the CookieManager it holds.
        return (CookieManager) ((Lazy<?>) lazy.get(repository.get(AccountAccessor.getInstance()))).getValue();
    }

    @Test
    public void savedAccountIsReadableAndStudentSwitchSetsItsCookies() throws Exception {
        save(account());

        assertEquals("tok-1", accessor().getToken());
        assertEquals("p1", accessor().getParentId());
        assertEquals("s1", accessor().getCurrentStudentId());
        assertEquals("tok-1", first(accessor().getTokenStream()));
        assertEquals("p1", first(accessor().getParentIdStream()));

        // The switch to s2 is awaited before the stream and cookie checks below read its effects.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> accessor().changeStudent("s2", cont));

        assertEquals("s2", first(accessor().getCurrentStudentIdStream()));
        // Both students' cookies use the same URL, so seeing sid=s2 shows the switch wrote the new
        // student's cookie over s1's.
        assertEquals("sid=s2", appCookieManager().getCookie("https://m.app.example/"));
    }

    /** The app's device endpoints (PushService answers CommonResponse, not in the build yet). */
    interface DeviceService {
        @POST("api/adult-app/device/bindDevice")
        Call<JsonObject> pushBind(@Body RequestBody body);

        @POST("api/adult-app/device/unbindDevice")
        Call<JsonObject> pushUnBind(@Body RequestBody body);
    }

    private static DeviceService pushService() {
        // The relative paths in DeviceService are resolved against the environment URL set in
        // setUp, so requests reach the mock server.
        return RetrofitFactory.getInstance(RuntimeEnvironment.getApplication()).create(DeviceService.class);
    }

    private static RequestBody json(String body) {
        // Uses the OkHttp 3 RequestBody.create(MediaType, String) overload to send the given text
        // unchanged as JSON.
        return RequestBody.create(MediaType.parse("application/json"), body);
    }

    @Test
    public void requestCarriesCommonParamsAndLoginTokenAndItsJsonReachesTheCallback() throws Exception {
        save(account());
        // The saved account and the started login observer both come before the request, whose
        // Authorization header is checked below to carry tok-1.
        LoginObserver.INSTANCE.observer();
        AppContextHolder2.setCommonRequestParams(Collections.singletonMap("clientType", "android"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"bound\"}"));

        AtomicReference<JsonObject> body = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        pushService().pushBind(json("{\"deviceToken\":\"d1\"}")).enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                body.set(response.body());
                done.countDown();
            }
        });

        idleUntil(() -> done.getCount() == 0);
        RecordedRequest request = server.takeRequest();
        // The common parameter shows up as a query parameter, so the path must end in exactly
        // ?clientType=android.
        assertEquals("/api/adult-app/device/bindDevice?clientType=android", request.getPath());
        assertEquals("tok-1", request.getHeader("Authorization"));
        // The JSON body must reach the server byte for byte, with no common params merged into it.
        assertEquals("{\"deviceToken\":\"d1\"}", request.getBody().readUtf8());
        assertEquals("bound", body.get().get("data").getAsString());
    }

    @Test
    public void serverErrorReachesTheErrorCallback() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));

        AtomicReference<String> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        pushService().pushUnBind(json("{}")).enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onError(String msg, int code) {
                // Code and message are joined, so a 500 answer with body busy yields "500 busy".
                error.set(code + " " + msg);
                done.countDown();
            }
        });

        idleUntil(() -> done.getCount() == 0);
        assertEquals("500 busy", error.get());
    }

    @Test
    public void unauthorizedAnswerClearsTheAccountAndOpensOneTapLogin() throws Exception {
        PageRouter.init(RuntimeEnvironment.getApplication(), "vipenglish");
        save(account());
        server.enqueue(new MockResponse().setResponseCode(401));

        // execute() runs the call on the test thread. The account clearing and the page start may
        // finish later, so the check below waits for both.
        pushService().pushUnBind(json("{}")).execute();

        // /app/oneLogin is a route of the build now (OneLoginActivity)
        idleUntil(() -> accessor().getToken() == null
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The parent id is cleared along with the token, so nothing of the account is left.
        assertNull(accessor().getParentId());
        assertEquals("com.cyvonex.vipenglish.login.ui.OneLoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
