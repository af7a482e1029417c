/*
 * Opens the playback screen through ARouter with a page URL on a local server, and checks three
 * behaviours. First, the web view loads the given URL. Second, a finished load sends the page a
 * netStatus call and shows a confirmation dialog. Third, page heartbeats hide the back button
 * until 10 s after the last one. NetStatusUtils.isAllowMobile is set false and the storage
 * permission is granted before navigation. All timing runs on Robolectric's main-looper clock.
 */
package com.cyvonex.parentback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.widget.utils.NetStatusUtils;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.parentback.ui.AiPlayBackActivity;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AiPlayBackTest {

    @Test
    public void replayLoadsAsksOnMobileDataAndHidesBackWhileTheHeartbeatLasts() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String page = server.url("/aiplayback/index.html?classId=9").toString();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetStatusUtils.isAllowMobile = false;

        // Under Robolectric, navigation records the started intent on the shadow application
        // instead of launching it. That intent is then fed to buildActivity, so the activity
        // receives the route's url extra.
        ARouter.getInstance().build("/playback/root").withString("url", page).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AiPlayBackActivity activity = Robolectric.buildActivity(AiPlayBackActivity.class, intent).setup().get();
        PBWebView webView = activity.findViewById(R.id.stuhybird_hyperView);
        // The shadow records the last loadUrl, which must be the route's URL unchanged.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // The page has loaded: the device is on mobile data, so the page hears so and the user is asked.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        // The page-finished callback is invoked directly; idling then runs the work it posts,
        // which includes the JavaScript call and the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The JSON inside the script escapes slashes, hence system\\/netStatus in the match;
        // status 2 and allowMobile 0 must both be present.
        assertTrue(js, js.contains("system\\/netStatus") && js.contains("\"status\":2") && js.contains("\"allowMobile\":0"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Compares the dialog's message text exactly, so any change to that string breaks the
        // test.
        assertEquals("您当前正在使用流量,是否继续播放?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());

        // The page's heartbeat (ipadcommon.postHeartbeat) keeps the back button hidden ...
        View back = activity.findViewById(R.id.playback_back_img);
        ((HyperWebView.JsBridge) shadowOf(webView).getJavascriptInterface(HyperWebView.BRIDGE_NAME))
                .call("ipadcommon", "postHeartbeat", "{\"reftest\":\"alive\"}", "");
        // The second heartbeat arrives 8 s after the first, inside the 10 s window.
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        ((HyperWebView.JsBridge) shadowOf(webView).getJavascriptInterface(HyperWebView.BRIDGE_NAME))
                .call("ipadcommon", "postHeartbeat", "{\"reftest\":\"alive\"}", "");
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        // This is 16 s after the first heartbeat but only 8 s after the second, and the button is
        // still hidden, so each heartbeat restarts the timer.
        assertEquals(View.INVISIBLE, back.getVisibility());
        // ... and it comes back 10 s after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // At 11 s after the last heartbeat, the button is shown again.
        assertEquals(View.VISIBLE, back.getVisibility());
        server.shutdown();
    }
}
