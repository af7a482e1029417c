// Stand-in for the Aliyun phone number auth SDK (carrier one-tap login). No carrier gateway can be
// reached here, so by default the environment is unavailable and a token request is answered
// with a failure through the registered TokenResultListener; the app then falls back to its own
// login pages. Only offerToken(...) (a test's own call) makes it answer with a token.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_NO_NETWORK_OR_SIM = "600008";

    private static PhoneNumberAuthHelper instance;
    private static volatile String offeredToken;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;
    private boolean loginPageShown;
    private boolean loading;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        if (listener != null) {
            instance.authListener = listener;
        }
        return instance;
    }

    /**
     * Makes the carrier gateway available with this token (null: unavailable again).
     */
    public static void offerToken(String token) {
        offeredToken = token;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public AuthUIConfig getAuthUIConfig() {
        return uiConfig;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /**
     * True when a carrier gateway (SIM with mobile data) can give a token.
     */
    public boolean checkEnvAvailable() {
        // Here only offerToken and setAuthSDKInfo decide it, both needing a non-null value; no SIM
        // or network is checked.
        return offeredToken != null && sdkInfo != null;
    }

    /**
     * Shows the login page and answers on the main thread through the auth listener: the offered
     * token, else a failure.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        // Context and timeoutMillis are ignored and no page is drawn: the token is answered at
        // once, without the login button tap the SDK waits for.
        final String token = offeredToken;
        loginPageShown = token != null;
        mainHandler.post(() -> {
            TokenResultListener listener = authListener;
            if (listener == null) {
                return;
            }
            if (token != null) {
                listener.onTokenSuccess(ret(CODE_SUCCESS, "success", token));
            } else {
                listener.onTokenFailed(ret(CODE_NO_NETWORK_OR_SIM, "no carrier network", null));
            }
        });
    }

    public void hideLoginLoading() {
        // Only clears a flag; no loading view exists here to hide.
        loading = false;
    }

    public void quitLoginPage() {
        // Only clears the flag; no page is closed.
        loginPageShown = false;
    }

    public boolean isLoginPageShown() {
        return loginPageShown;
    }

    private static String ret(String code, String msg, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException ignored) {
            // keys are never null here
        }
        return json.toString();
    }
}
