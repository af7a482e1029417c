/*
 * Exposes a "share" module to web views and Weex pages with two calls. info hands every share
 * parameter and the callback, in the same order, to the ShareManager singleton, which is
 * responsible for answering the page. openminiprogram checks the username, checks that the WeChat
 * package is installed, and then asks WeChatWrapper to launch the mini program. Each outcome of
 * openminiprogram goes through notificationResult, which builds a JSON body with a status code and
 * message, reports success or failure to ShareTracker, and invokes the callback.
 */
package com.cyvonex.vipenglish.share.webmodule;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.vipenglish.share.wechat.WeChatWrapper;

import java.util.List;

import org.json.JSONObject;

import unnamed.CallbackResult;
import unnamed.ShareManager;
import unnamed.ShareTracker;

@Keep
@Module(name = "share", forWebView = true, forWeex = true)
public class ShareModule extends HyperModule {

    @JSMethod
    public void info(@Param("title") String title,
                     @Param("description") String description,
                     @Param("thumbnail") String thumbnail,
                     @Param("link") String url,
                     @Param("miniId") String miniId,
                     @Param("miniPath") String miniPath,
                     @Param("miniHdImage") String miniHdImage,
                     @Param("miniShareTicket") boolean miniShareTicket,
                     @Param("channel") String channel,
                     @Param("type") String type,
                     @Param("track") int track,
                     @Param("trackContent") String trackContent,
                     @Param("sourcelinks") List<String> linksUrl,
                     @Param("base64Image") String base64Image,
                     JSCallback callback) {
        // No answer is sent from here; the callback is passed on to ShareManager.
        ShareManager.getInstance().share(getContext(), title, description, thumbnail, url, miniId, miniPath, miniHdImage, miniShareTicket, channel, type, track, trackContent, linksUrl, base64Image, callback);
    }

    @JSMethod
    public void openminiprogram(@Param("username") String username,
                                @Param("path") String path,
                                JSCallback callback) {
        // A null or empty username fails with 400 before the installation check.
        if (TextUtils.isEmpty(username)) {
            notificationResult(callback, 400, "username不能为空");
            return;
        }

        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // case is turned into the 401 reply.
            getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            // A null path is sent to the launcher as an empty string.
            if (null == path) {
                path = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            notificationResult(callback, 401, "用户未安装微信");
            return;
        }
        // Note the argument order: path comes first, then username. A true result maps to 200 and
        // false maps to 402.
        if (WeChatWrapper.INSTANCE.launchMiniProgram(path, username)) {
            notificationResult(callback, 200, "OK");
        } else {
            notificationResult(callback, 402, "唤起小程序失败");
        }
    }

    private void notificationResult(JSCallback callback, int result, String errMsg) {
        // With no callback, the method returns before tracking, so nothing is reported to
        // ShareTracker either.
        if (callback == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            jsonObject.put("message", errMsg);
        } catch (Exception e) {
            // If building the body fails, the callback receives a null data object.
            jsonObject = null;
        }

        if (result == 200) {
            ShareTracker.reportSuccess("share/openminiprogram");
        } else {
            // The failure detail joins the code and message, e.g. "401 : 用户未安装微信".
            ShareTracker.reportFailure("share/openminiprogram", result + " : " +errMsg, "");
        }
        // The outer code is always 200 with an empty message; the page has to read "result" inside
        // the data to tell success from failure.
        callback.invoke(new CallbackResult(200, "", jsonObject));
    }
}
