/*
 * Tests the web container opened at /app/browser with a page URL on a loopback MockWebServer; the
 * server supplies the base environment and the page address. call() imitates the page: it calls
 * the bridge object registered on the shadow WebView, runs the main looper, and returns the last
 * script the view evaluated. Answers to the page take the form hyperCallback(callbackId, {code,
 * message, data}, false). Calls from native code to the page take the form
 * hyperInvoke("module\/method", payload, "native_N"), and the page replies through the bridge's
 * callback(). setUp builds the activity from the router's intent and keeps its HyperWebView.
 */
package com.cyvonex.vipenglish.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;


import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.web.view.VKCommonWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;
import unnamed.AppEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import unnamed.AppContextHolder;
import unnamed.PageRouter;
import unnamed.PermissionHelper;

/** Pages in the web container (/app/browser) calling the JS modules through its bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public class HyperBridgeTest {
    private CommonWebActivity activity;
    private VKCommonWebView webView;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        // PageRouter is initialized with a null scheme here, unlike the vlog tests.
        PageRouter.init(app, null);
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        PageRouter.getInstance().build("/app/browser").withString("url", server.url("/h5/index.html").toString())
                .navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        // The container's HyperWebView is the one whose bridge and evaluated scripts every test
        // inspects.
        webView = activity.getHyperView();
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    /** What the page runs: hyperNative.call(module, method, args, callbackId); returns the page's answer. */
    private String call(String module, String method, String args, String callbackId) {
        ((HyperWebView.JsBridge) shadowOf(webView).getJavascriptInterface(HyperWebView.BRIDGE_NAME))
                .call(module, method, args, callbackId);
        // Bridge handlers post their work to the main thread, so idling runs them before the
        // answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last evaluated script is returned; if a module evaluates several scripts, the
        // earlier ones are not visible here.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void containerLoadsTheLocalServerPageWithTheAppCookies() {
        String page = server.url("/h5/index.html").toString();
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(page);
        // Cookies for the page URL carry isFromApp=1 and, with no paying account stored,
        // userPayStatus=false.
        assertTrue(cookies, cookies.contains("isFromApp=1"));
        assertTrue(cookies, cookies.contains("userPayStatus=false"));
    }

    @Test
    public void pageGetsTheSignedInUsersRequestInfo() throws Exception {
        AccountInfo account = new AccountInfo("p1", "tok-9", Collections.emptyList(), Collections.emptyList(), null, "s7");
        // The account is saved through the process-wide accessor, which is the one the "user"
        // module reads from.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountAccessor.getInstance().saveAccountInfo(account, cont));

        String answer = call("user", "getRequestInfo", "{}", "cb5");

        // The JSON runs from the first '{' to the last '}' of the callback script; the callback id
        // and the trailing false lie outside that range.
        JSONObject data = new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1)).getJSONObject("data");
        assertEquals("tok-9", data.getString("token"));
        assertEquals("p1", data.getString("parentId"));
        assertEquals("s7", data.getString("studentId"));
    }

    @Test
    public void statusBarColorChangesTheBarAndAnswersThePage() {
        // The colour is sent without '#', and the status bar must equal
        // Color.parseColor("#3366ff"). textStyle "dark" must set the light-status-bar flag, which
        // gives dark icons.
        String answer = call("statusBar", "color", "{\"backgroundColor\":\"3366ff\",\"textStyle\":\"dark\"}", "cb1");

        assertEquals(Color.parseColor("#3366ff"), activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals("window.hyperCallback && window.hyperCallback(\"cb1\", {\"code\":200,\"message\":\"OK\",\"data\":null}, false)", answer);
    }

    @Test
    public void phoneAsksBeforeDialing() {
        // The device is made to report telephony, so the phone module goes on to its confirmation
        // dialog.
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.telephony", true);
        call("phone", "call", "{\"phone_number\":\"4001234567\"}", "cb2");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4001234567", ((TextView) dialog.findViewById(R.id.dialog_common_desc)).getText().toString());
        // Nothing is started until the user confirms in the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.dialog_right_btn).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // Confirming opens the dialer with the number rather than calling it directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void unregisteredModuleAnswersWithAnError() {
        String answer = call("nosuchmodule", "run", "[]", "cb3");

        // An unknown module still gets an answer on its callback id, with code 404 and the
        // module's name in the message.
        assertTrue(answer, answer.startsWith("window.hyperCallback && window.hyperCallback(\"cb3\", {\"code\":404,"));
        assertTrue(answer, answer.contains("module not registered: nosuchmodule"));
    }

    @Test
    public void pageVideoPlaysInTheContainersMediaView() throws Exception {
        call("video", "setUrl", "{\"url\":\"http://127.0.0.1/v/hd.mp4\"}", "cb6");
        // Polls up to 40 rounds, each 50 ms of looper time and 25 ms real, until playback emits a
        // timeupdate event. The slash is escaped as "\/" inside the script.
        for (int i = 0; i < 40 && !shadowOf(webView).getLastEvaluatedJavascript().contains("video\\/timeupdate"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }

        assertTrue(activity.getH5MediaView().findViewById(cn.com.cyvonex.vipenglish.media.R.id.empty_player) != null);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript(),
                shadowOf(webView).getLastEvaluatedJavascript().startsWith("window.hyperInvoke && window.hyperInvoke(\"video\\/timeupdate\""));
    }

    @Test
    public void pageGetsThePhotoPickedFromTheAlbum() throws Exception {
        // Album permissions are granted ahead of time, so selectPhoto goes straight to the system
        // picker with no permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(PermissionHelper.albumPermissions());
        File picture = new File(activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // A 40x30 red PNG in the cache directory stands as the picked image.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        call("photo", "selectPhoto", "{\"channel\":\"album\",\"quality\":\"compress\",\"count\":\"1\"}", "cb7");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker's result is delivered as a file URI pointing at the PNG written above.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String answer = "";
        // The answer arrives some time after the result, so the loop polls for up to 100 rounds of
        // 20 ms. String.valueOf keeps a null last script from failing the contains() check.
        for (int i = 0; i < 100 && !answer.contains("\"cb7\""); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answer = String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
        }

        JSONObject data = new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1)).getJSONObject("data");
        assertTrue(data.getBoolean("result"));
        // With quality "compress", the picked PNG comes back as a JPEG data URI.
        assertTrue(data.getJSONArray("image").getString(0).startsWith("data:image/jpeg;base64,"));
    }

    @Test
    public void ipadcommonCloseFinishesTheContainer() {
        call("ipadcommon", "close", "{}", "cb4");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oriHLinkOpensTheContainerLandscape() {
        Application app = RuntimeEnvironment.getApplication();
        // A "_ori=h" query parameter on the page URL makes the container request landscape
        // orientation.
        PageRouter.getInstance().build("/app/browser").withString("url", server.url("/h5/game.html?_ori=h").toString()).navigation(app);
        CommonWebActivity game = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
    }

    @Test
    public void backKeepsTheRewardCardOverAPlayingVlog() {
        call("vlog", "config", "{\"videoUrl\":\"http://127.0.0.1/v/vlog.mp4\",\"srtUrls\":\"\",\"top\":0,"
                + "\"videoOrientation\":0,\"isFirst\":true,\"coverImgUrl\":\"\"}", "cb8");
        // The info argument is itself a JSON string, nested and escaped inside the arguments.
        call("vlog", "showAnim", "{\"info\":\"{\\\"title\\\":\\\"Well done\\\",\\\"btnText\\\":\\\"OK\\\"}\"}", "cb9");

        // Back press with the reward card showing must leave exactly one card in place and keep
        // the container open.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<View> card = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(card, "Well done", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, card.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageAnswersANativeCall() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        // The first native call made on this view gets the callback id "native_1", and the payload
        // is serialized inline into the script.
        webView.invokeJsMethod("system", "netStatus", new JSONObject().put("status", 1), answers::add);
        assertEquals("window.hyperInvoke && window.hyperInvoke(\"system\\/netStatus\", {\"status\":1}, \"native_1\")",
                shadowOf(webView).getLastEvaluatedJavascript());

        ((HyperWebView.JsBridge) shadowOf(webView).getJavascriptInterface(HyperWebView.BRIDGE_NAME)).callback("native_1", "{\"ok\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.get(0).getBoolean("ok"));
    }
}
