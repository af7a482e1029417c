/*
 * Gives pages the signed-in account's request details and lets them log in or out. getRequestInfo
 * reads AccountAccessor on every call and returns token, parentId, studentId and an Authorization
 * value. login and logout both clear the local account and the stored Authorization entry; login
 * then opens the login page.
 */
package com.cyvonex.vipenglish.web.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.web.CommonWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder2;
import unnamed.CallbackResult;
import unnamed.PageRouter;

@Keep
@Module(name = "user", forWebView = true, forWeex = true)
public class User extends HyperModule {
    public static JSCallback sJSCallback;

    @JSMethod
    public void getRequestInfo(JSCallback jsCallback) {
        JSONObject requestInfo = new JSONObject();
        try {
            String token = AccountAccessor.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                requestInfo.put("token", token);
                requestInfo.put("parentId", AccountAccessor.getInstance().getParentId());
                requestInfo.put("studentId", AccountAccessor.getInstance().getCurrentStudentId());
                // Built as "parent " + parentId + " " + token. For example, parentId 12 and token
                // abc give "parent 12 abc".
                requestInfo.put("Authorization", "parent " + AccountAccessor.getInstance().getParentId() + " " + token);
            } else {
                // Without a token every key is still present as an empty string, so the reply has
                // the same shape either way.
                requestInfo.put("token", "");
                requestInfo.put("parentId", "");
                requestInfo.put("studentId", "");
                requestInfo.put("Authorization", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always replies 200 OK, so a signed-out state shows only as an empty token.
        jsCallback.invoke(new CallbackResult(200, "OK", requestInfo));
    }

    @JSMethod
    @SuppressLint("WrongConstant")
    public void login(JSCallback jsCallback) {
        // The login page opens only when clearAccount returns true. Otherwise nothing happens and
        // the callback is never invoked.
        if (AccountAccessor.getInstance().clearAccount()) {
            AppContextHolder2.getStorage().remove("Authorization");
            //页面跳转
            Context context = getWebView().getContext();
            PageRouter.getInstance().build("/app/oneLogin")
                    .withBoolean("jump_next", true)
                    .navigation(context);
            // The callback is stored on the activity only when a CommonWebActivity hosts the page.
            // From any other context it is dropped.
            if (context instanceof CommonWebActivity) {
                ((CommonWebActivity) context).jsCallback = jsCallback;
            }
        }
    }

    @JSMethod
    public void logout(JSCallback jsCallback) {
        // Clears the account whatever clearAccount returns, and never invokes the callback.
        AccountAccessor.getInstance().clearAccount();
        AppContextHolder2.getStorage().remove("Authorization");
    }
}
