/*
 * Checks that a route URL sent from a web page reaches a provider, which opens a WeChat mini
 * program. The test configures PageRouter and the WeChat wrapper, registers a package under
 * WeChat's package name, and builds a web view inside an activity. The page's ipadRouter call
 * carries the route. After the main looper idles, the request captured by the WeChatSide shadow
 * shows the URL's query values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.share.wechat.WeChatWrapper;
import com.cyvonex.vipenglish.web.view.VKCommonWebView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A route URL whose route is a provider runs the provider's method with the URL's query values. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProviderRouteTest.WeChatSide.class)
public class ProviderRouteTest {

    @Test
    public void pageRouterLinkOpensTheMiniProgramInWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        PageRouter.init(app, "vipenglish");
        // The WeChat app id comes from the app's string resources.
        WeChatWrapper.INSTANCE.configWeChat(app, app.getString(R.string.lib_share_wechat_app_id));
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        // Registers a package with this name in the shadow package manager, so lookups for it find
        // it installed.
        shadowOf(app.getPackageManager()).installPackage(weChatApp);
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VKCommonWebView webView = new VKCommonWebView(page, null);
        page.setContentView(webView);
        webView.setting(page, false);

        // the page's ipadcommon.ipadRouter(route)
        ((HyperWebView.JsBridge) shadowOf(webView).getJavascriptInterface(HyperWebView.BRIDGE_NAME)).call("ipadcommon", "ipadRouter",
                "{\"route\":\"vipenglish://share/open/miniprogram?username=gh_reading&path=pages%2Findex%3Fid%3D7\"}", "cb1");
        // The bridge work is posted to the main looper, so nothing is sent until it idles.
        shadowOf(Looper.getMainLooper()).idle();

        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) WeChatSide.sent;
        assertEquals("gh_reading", req.userName);
        assertEquals("pages/index?id=7", req.path);
    }

    /** WeChat's side of its SDK: takes the request the app hands over (no WeChat runs here). */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10")
    public static class WeChatSide {
        /**
         * Holds the last request passed to sendReq, so the test can read it after the call.
         */
        static BaseReq sent;

        @Implementation
        protected boolean sendReq(BaseReq req) {
            sent = req;
            return true;
        }
    }
}
