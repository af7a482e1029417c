/*
 * Exercises sharing started from web content: a JS bridge call to module "share" on a
 * VKCommonWebView opens ShareEntryActivity, which may relay to Share2WeChatActivity. The page then
 * gets its answer through evaluated JavaScript or through a loaded javascript: URL. Robolectric
 * doesn't start activities, so each test takes the next started intent from a shadow and builds
 * that activity by hand, in the order the app would. The WeChatSide shadow replaces the SDK's
 * request sending and keeps the last request in a static field that setUp clears. Adding the
 * WeChat package to the shadow package manager is what makes the SDK see WeChat installed. The
 * MockWebServer serves the thumbnail and provides local URLs.
 */
package com.cyvonex.vipenglish.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.share.controller.Share2WeChatActivity;
import com.cyvonex.vipenglish.share.controller.ShareEntryActivity;
import com.cyvonex.vipenglish.share.wechat.WeChatWrapper;
import com.cyvonex.vipenglish.web.CommonWebActivity;
import com.cyvonex.vipenglish.web.view.VKCommonWebView;
import com.cyvonex.vipenglish.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import unnamed.AppContextHolder;
import unnamed.PageRouter;
import unnamed.ShareManager;

/** A page shares through the JS module "share" of the web container. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareFromPageTest.WeChatSide.class)
public class ShareFromPageTest {
    private Application app;
    private AppCompatActivity page;
    /**
     * The view the page's JS calls come through; its shadow records the JavaScript that the app
     * evaluates back into it.
     */
    private VKCommonWebView webView;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        PageRouter.init(app, "vipenglish");
        // what the app's init does for sharing
        ShareManager.getInstance().registerShareModule();
        // The app id is read from the app's own resources, so the SDK is configured as it is in
        // the app.
        WeChatWrapper.INSTANCE.configWeChat(app, app.getString(R.string.lib_share_wechat_app_id));
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        webView = new VKCommonWebView(page, null);
        page.setContentView(webView);
        webView.setting(page, false);
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // sent is static, so it is cleared for each test; a request left over from an earlier test
        // would otherwise satisfy the wait at once.
        WeChatSide.sent = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The page runs share.info(args); returns the screen it opens. */
    private Intent shareInfo(String args) {
        ((HyperWebView.JsBridge) shadowOf(webView).getJavascriptInterface(HyperWebView.BRIDGE_NAME))
                .call("share", "info", args, "cb1");
        // Idling runs the work the bridge posted; the started activity is read from the page's
        // shadow, since the page is the one that starts it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void pickerShowsThePageDataAndReportsWeChatNotInstalled() {
        Intent selector = shareInfo("{\"title\":\"Day 3\",\"description\":\"My reading\",\"link\":\"m.example/report?id=3\"}");
        ShareEntryActivity picker = Robolectric.buildActivity(ShareEntryActivity.class, selector).setup().get();

        assertEquals("Day 3", ShareManager.getInstance().getShareData().getTitle());
        assertEquals("https://m.example/report?id=3", ShareManager.getInstance().getShareLink());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.rl_choose_channel).getVisibility());
        RecyclerView channels = picker.findViewById(R.id.channel_recycleview);
        assertEquals(4, channels.getAdapter().getItemCount()); // no source links: no DouYin
        View weChat = channels.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("微信好友", ((TextView) weChat.findViewById(R.id.txv_channel_name)).getText().toString());

        // No WeChat package is installed in this test, so choosing WeChat must fail.
        weChat.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        // Callback "cb1" gets result 1 for this failure, while the successful WeChat answer in the
        // next test gets result 0.
        assertEquals("window.hyperCallback && window.hyperCallback(\"cb1\", {\"code\":200,\"message\":\"\",\"data\":{\"result\":1,\"channel\":\"wechat\"}}, false)",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void weChatGetsAWebPageWithTheCompressedThumbnailAndItsAnswerReachesThePage() throws Exception {
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        // Installing a package under WeChat's name is all that makes the SDK treat WeChat as
        // present.
        shadowOf(app.getPackageManager()).installPackage(weChatApp);
        // A 600x400 PNG serves as the cover, and the app has to shrink it to at most MAX_SIZE_LINK
        // KB before handing it over.
        Bitmap cover = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.BLUE);
        Buffer png = new Buffer();
        cover.compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        // Only one response is queued, so the first request the server records must be the
        // thumbnail fetch.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(png));
        String link = server.url("/report?id=3").toString();

        Intent selector = shareInfo("{\"title\":\"Day 3\",\"description\":\"My reading\",\"channel\":\"wechat\",\"link\":\"" + link
                + "\",\"thumbnail\":\"" + server.url("/cover.png") + "\"}");
        ShareEntryActivity picker = Robolectric.buildActivity(ShareEntryActivity.class, selector).setup().get();
        // The args name the channel "wechat", so the picker goes straight on to the relay screen
        // instead of waiting for a choice.
        Intent relay = shadowOf(picker).getNextStartedActivity();
        Share2WeChatActivity weChatRelay = Robolectric.buildActivity(Share2WeChatActivity.class, relay).setup().get();

        // The request is only sent after the thumbnail download, so this polls for up to 10
        // seconds, idling the looper every 20 ms.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (WeChatSide.sent == null && System.nanoTime() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatSide.sent;
        assertNotNull(req);
        assertEquals("/cover.png", server.takeRequest().getPath());
        // WXSceneSession is the chat session scene, the one "wechat" maps to.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Day 3", req.message.title);
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= WeChatWrapper.MAX_SIZE_LINK * 1024);
        assertTrue(weChatRelay.isFinishing());

        // WeChat answers through the SDK's channel, which opens the app's wxapi.WXEntryActivity
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Copying the request's transaction makes this answer refer to the share just sent.
        resp.transaction = req.transaction;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        // These fields form a message response as WeChat would send it. MMessageActV2.send starts
        // an activity in targetPkgName, and the resulting intent is built as WXEntryActivity.
        answer.content = "weixin://sendresp";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(app, answer);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(entry.isFinishing());
        // The same callback "cb1" now receives result 0, the success answer.
        assertEquals("window.hyperCallback && window.hyperCallback(\"cb1\", {\"code\":200,\"message\":\"\",\"data\":{\"result\":0,\"channel\":\"wechat\"}}, false)",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void miniProgramWithoutWeChatIsReported() {
        ((HyperWebView.JsBridge) shadowOf(webView).getJavascriptInterface(HyperWebView.BRIDGE_NAME))
                .call("share", "openminiprogram", "{\"username\":\"gh_reading\",\"path\":\"pages/index\"}", "cb2");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(webView).getLastEvaluatedJavascript(),
                shadowOf(webView).getLastEvaluatedJavascript().contains("{\"result\":401,\"message\":\"用户未安装微信\"}"));
    }

    @Test
    public void oldShareLinkInTheWebContainerOpensThePickerAndAnswersThePage() {
        // The container page is opened through the "/app/browser" route with a local URL, as other
        // pages would open it.
        PageRouter.getInstance().build("/app/browser").withString("url", server.url("/h5/index.html").toString()).navigation(app);
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        VKCommonWebView view = web.getHyperView();

        // The old scheme URL is intercepted: its encoded title "Day%203" becomes "Day 3", and the
        // picker is started from the web activity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "vipenglish://share?title=Day%203&link=m.example%2Freport&responseId=r7"));
        ShareEntryActivity picker = Robolectric.buildActivity(ShareEntryActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        assertEquals("Day 3", ShareManager.getInstance().getShareData().getTitle());
        RecyclerView channels = picker.findViewById(R.id.channel_recycleview);
        channels.findViewHolderForAdapterPosition(0).itemView.performClick(); // WeChat, not installed
        shadowOf(Looper.getMainLooper()).idle();

        // The loaded URL escapes its quotes, so they are unescaped before the substrings are
        // searched.
        String answer = shadowOf(view).getLastLoadedUrl().replace("\\\"", "\"");
        // The old route answers through VKAppBridge.receiveFromNative with the responseId r7 from
        // the link and result 1, the not-installed failure.
        assertTrue(answer, answer.startsWith("javascript:window.VKAppBridge.receiveFromNative(")
                && answer.contains("\"responseId\":\"r7\"") && answer.contains("\"result\":1"));
    }

    /** WeChat's side of its SDK: takes the request the app hands over (no WeChat runs here). */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
    public static class WeChatSide {
        /**
         * Static so the test reads it without reaching the SDK's object; setUp resets it.
         */
        public static BaseReq sent;

        @Implementation
        protected boolean sendReq(BaseReq req) {
            sent = req;
            // Returning true reports the request as handed over, so the app goes on as if WeChat
            // had taken it.
            return true;
        }
    }
}
