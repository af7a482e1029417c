/*
 * Drives the Compose login screens in their activities against a MockWebServer that answers each
 * account path with fixed JSON. The dispatcher records every path in PATHS, so tests can wait for
 * a request or prove that none was sent. It answers with a signed-in reply only when the body
 * carries the expected code, password or carrier token. Helpers find nodes in the current
 * activity's Compose semantics tree and click, tap or type into them, idling the main looper after
 * each. stored reads the token or parent id back from the app's AccountRepository to confirm the
 * sign-in was saved.
 */
package com.cyvonex.vipenglish.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.cyvonex.vipenglish.account.data.AccountRepository;
import com.cyvonex.vipenglish.login.region.RegionListActivity;
import com.cyvonex.vipenglish.login.ui.OneLoginActivity;
import com.cyvonex.vipenglish.login.ui.SignInActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import unnamed.AppEnvironment;

/**
 * The login pages in their activities, against a local UC server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginTestApp.class)
public class LoginScreensTest {

    private static final String PHONE = "13800000000";

    private MockWebServer server;
    /**
     * The list is static and copy-on-write because the dispatcher adds to it on the server's
     * thread while the test thread reads it. setUp clears it, so each test starts empty.
     */
    private static final List<String> PATHS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A signed-in answer whose token names the path that gave it. */
    private static String signedIn(String token) {
        // The token argument is echoed back, so a test can tell which path signed it in; for
        // example, tk-pwd comes only from appLogin. The parent id p1 in this body is what
        // stored(false) must read back.
        return "{\"code\":200,\"data\":{\"token\":\"" + token + "\",\"setcookie\":[{\"url\":\"https://m.app.example/\",\"setCookie\":\"sid=1\"}],"
                + "\"studentList\":{\"parent\":{\"id\":\"p1\"},\"babys\":[{\"baby\":{\"id\":\"s1\",\"adultIdentify\":\"1\"},\"setCookies\":[]}]}}}";
    }

    @Before
    public void setUp() throws Exception {
        PATHS.clear();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // The body is read once here, and every contains check below uses this string.
                String body = request.getBody().readUtf8();
                PATHS.add(path);
                switch (path) {
                    case "/account/verifycode/appLoginOrRegister/sms":
                    case "/account/verifycode/appForgetPassword/sms":
                        return json("{\"code\":200,\"data\":\"sent\"}");
                    case "/account/login/appAccountLoginByVerifyCode":
                        // Matching a substring of the JSON body means only the code 123456 signs
                        // in. Any other code gets code 110333 and the server's message.
                        return json(body.contains("\"verifyCode\":\"123456\"") ? signedIn("tk-code")
                                : "{\"code\":110333,\"msg\":\"验证码错误\"}");
                    case "/account/login/appLogin":
                        return json(body.contains("\"password\":\"secret1\"") ? signedIn("tk-pwd")
                                : "{\"code\":110222,\"msg\":\"密码错误\"}");
                    case "/account/login/oneLogin":
                        return json(body.contains("carrier-token") ? signedIn("tk-onetap")
                                : "{\"code\":600011,\"msg\":\"token invalid\"}");
                    case "/account/password/appForgetPassword":
                        return json(signedIn("tk-reset"));
                    case "/account/register/appAccountSignUp":
                        // Sign-up is matched on the form-encoded pair verifyCode=654321, unlike
                        // the JSON checks on the other paths.
                        return json(body.contains("verifyCode=654321") ? signedIn("tk-signup")
                                : "{\"code\":110333,\"msg\":\"验证码错误\"}");
                    case "/api/international/getList":
                        return json("{\"code\":200,\"data\":[{\"countryCnName\":\"中国\",\"countryCode\":86},"
                                + "{\"countryCnName\":\"中国香港\",\"countryCode\":852}]}");
                    default:
                        // Unknown paths get 404, while the path is still added to PATHS, so a
                        // wrong path shows up in the timeout message.
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Points the app's environment at this server's base address. tearDown sets it back to
        // online.
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        // Offers null after each test in place of any carrier token that a test set.
        PhoneNumberAuthHelper.offerToken(null);
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    @Test
    public void phoneCodeLoginSignsInAndStoresTheAccount() {
        // Phone, request a code and wait until the server saw the sms path, type the code, agree
        // and log in. Both the token and the parent id must be stored, and then the screen must
        // finish.
        Activity activity = open(new Intent());
        type(0, PHONE);
        tap("获取验证码");
        waitFor(() -> PATHS.contains("/account/verifycode/appLoginOrRegister/sms"));
        type(1, "123456");
        agree();
        click("登录");
        waitFor(() -> "tk-code".equals(stored(true)));
        assertEquals("p1", stored(false));
        waitFor(activity::isFinishing);
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        open(new Intent());
        type(0, PHONE);
        type(1, "000000");
        agree();
        click("登录");
        // The server's message must reach the user as a toast; waitFor polls the latest toast text
        // until it matches.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyPhoneKeepsTheLoginButtonDisabled() {
        open(new Intent());
        type(1, "123456");
        agree();
        click("登录");
        tap("获取验证码");
        // With no phone number, neither the login click nor the code tap may send anything. Idling
        // lets any posted request start before PATHS is checked to be empty.
        idle();
        assertTrue(PATHS.isEmpty());
    }

    @Test
    public void passwordLoginSignsIn() {
        open(new Intent());
        type(0, PHONE);
        // tap is used rather than click because this text takes touches but has no click action.
        // After the switch, the second field takes the password.
        tap("密码登录");
        type(1, "secret1");
        agree();
        click("登录");
        waitFor(() -> "tk-pwd".equals(stored(true)));
    }

    @Test
    public void forgetPasswordResetsAndSignsIn() {
        open(new Intent());
        type(0, PHONE);
        tap("密码登录");
        // In the reset flow there are three fields: phone, code and new password. The confirm
        // button is found by its own text, not by the login text.
        tap("忘记密码");
        tap("获取验证码");
        waitFor(() -> PATHS.contains("/account/verifycode/appForgetPassword/sms"));
        type(1, "111111");
        type(2, "newSecret");
        agree();
        click("确定");
        waitFor(() -> "tk-reset".equals(stored(true)));
    }

    @Test
    public void signUpRegistersAndSignsIn() {
        // The dest extra set to signup opens the sign-up form, which must send code 654321 to the
        // sign-up path.
        open(new Intent().putExtra("dest", "signup"));
        type(0, PHONE);
        type(1, "654321");
        agree();
        click("确定");
        waitFor(() -> "tk-signup".equals(stored(true)));
    }

    @Test
    public void regionPickerReturnsTheChosenCode() {
        Activity signIn = open(new Intent());
        // Clicking the region code must start RegionListActivity for a result. The test builds
        // that activity itself from the captured intent, because Robolectric does not launch it.
        click("+86");
        Intent pick = shadowOf(signIn).getNextStartedActivityForResult().intent;
        assertEquals(RegionListActivity.class.getName(), pick.getComponent().getClassName());

        // current is switched so the semantics helpers search the region list. The list is loaded
        // from the getList path, hence the wait for its entry.
        current = Robolectric.buildActivity(RegionListActivity.class, pick).setup().get();
        waitFor(() -> find(root(), "中国香港") != null);
        click("中国香港");
        assertEquals(Activity.RESULT_OK, shadowOf(current).getResultCode());
        Intent picked = shadowOf(current).getResultIntent();
        // 852 is the countryCode served for the second list entry, so choosing that entry must
        // return it as the result extra.
        assertEquals(852, picked.getIntExtra(RegionListActivity.PARAMS_REGION_CODE, 0));

        current = signIn;
        // Back on sign-in, the result is delivered by hand, and the prefix must then read +852.
        shadowOf(signIn).receiveResult(pick, Activity.RESULT_OK, picked);
        idle();
        assertNotNull(find(root(), "+852"));
    }

    @Test
    public void oneTapLoginFallsBackToSignIn() {
        // With no carrier token offered, one-tap must start SignInActivity with jump_next still
        // true and finish itself.
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class,
                new Intent().putExtra("jump_next", true)).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("jump_next", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneTapLoginWithACarrierTokenSignsIn() {
        // The token is offered before the activity is built. The server signs in only bodies that
        // contain this exact token.
        PhoneNumberAuthHelper.offerToken("carrier-token");
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        waitFor(() -> "tk-onetap".equals(stored(true)));
        waitFor(activity::isFinishing);
    }

    // --- the screen as a user drives it, through its semantics ---

    private Activity current;

    private Activity open(Intent intent) {
        // Sets current, so every later helper searches this activity's Compose tree.
        current = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        idle();
        return current;
    }

    /** The signed-in account's token (else its parent id) as the app's account store holds it. */
    private static String stored(boolean token) {
        // The test application exposes the repository the app writes to. runBlocking waits for the
        // first value of the token or parent-id flow and returns it.
        AccountRepository accounts = ((LoginTestApp) RuntimeEnvironment.getApplication()).accounts();
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                    FlowKt.first(token ? accounts.getTokenStream() : accounts.getParentIdStream(), cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Runs everything already queued on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls in real time with a 20 s limit. Each pass sleeps 20 ms and advances the main
        // looper by 20 ms, so replies from the server thread can land and the work they post can
        // run. On timeout it fails, showing the paths seen and the latest toast.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; requests: " + PATHS + ", toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    private View owner() {
        // Assumes the content's first child is the ComposeView and that its first child is the
        // Compose owner view, which both takes touch events and gives the semantics tree.
        ViewGroup content = current.findViewById(android.R.id.content);
        return ((ComposeView) content.getChildAt(0)).getChildAt(0);
    }

    private SemanticsNode root() {
        // The unmerged tree keeps text and actions on their own nodes instead of merging them into
        // parents, so click has to walk up to find the action.
        return ((ViewRootForTest) owner()).getSemanticsOwner().getUnmergedRootSemanticsNode();
    }

    /**
     * Depth-first search that returns the first node whose text list has an exact match. It
     * returns null when none matches, and click and tap turn that into an assertion failure.
     */
    private static SemanticsNode find(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString s : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                if (s.getText().equals(text)) return node;
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Collects in pre-order every node that has the key, so field indexes follow tree order: the
     * phone field is 0 and the code field is 1.
     */
    private static void collect(SemanticsNode node, androidx.compose.ui.semantics.SemanticsPropertyKey<?> key, List<SemanticsNode> out) {
        if (node.getConfig().contains(key)) out.add(node);
        for (SemanticsNode child : node.getChildren()) collect(child, key, out);
    }

    /** Clicks the clickable node holding text. */
    private void click(String text) {
        SemanticsNode node = find(root(), text);
        assertNotNull(text, node);
        while (!node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) node = node.getParent();
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        idle();
    }

    /** Touches the text where it is drawn (for texts that take taps but have no click action). */
    private void tap(String text) {
        SemanticsNode node = find(root(), text);
        assertNotNull(text, node);
        Rect r = node.getBoundsInRoot();
        // Takes the centre of the node's bounds in root coordinates; for example, left 10 and
        // right 30 give x 20. A down and an up at that point, 50 ms apart, make the tap.
        float x = (r.getLeft() + r.getRight()) / 2, y = (r.getTop() + r.getBottom()) / 2;
        long t = SystemClock.uptimeMillis();
        owner().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        owner().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Types into the index-th text field of the page. */
    private void type(int index, String value) {
        List<SemanticsNode> fields = new ArrayList<>();
        collect(root(), SemanticsActions.INSTANCE.getSetText(), fields);
        // Calls the field's set-text action directly, which replaces its content without sending
        // key events.
        fields.get(index).getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString(value, new ArrayList<>(), new ArrayList<>()));
        idle();
    }

    /** Ticks the privacy agreement. */
    private void agree() {
        List<SemanticsNode> boxes = new ArrayList<>();
        // The first node with a selected state is taken as the agreement box, and its click action
        // is invoked.
        collect(root(), SemanticsProperties.INSTANCE.getSelected(), boxes);
        boxes.get(0).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        idle();
    }
}
