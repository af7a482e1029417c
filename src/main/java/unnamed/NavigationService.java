/*
 * Answers the AI chat module's IProxyData questions from the host app's account store, network
 * config and router. One static instance is the default proxy. setProxyData swaps in another
 * implementation for callers that read getProxyData, and a null argument keeps the current one.
 */
package unnamed;

import com.cyvonex.aichat.base.init.IProxyData;

import java.util.HashMap;
import java.util.Map;

import com.cyvonex.vipenglish.account.AccountAccessor;

/**
 * The host app's navigation/session facade as the AI chat module sees it.
 */
public class NavigationService implements IProxyData {
    private static final NavigationService INSTANCE = new NavigationService();
    /** What the host app tells the AI-chat module (RequestBuilderFactory's proxyData). */
    private static IProxyData proxyData = INSTANCE;

    public static void setProxyData(IProxyData data) {
        if (data != null) {
            proxyData = data;
        }
    }

    public static IProxyData getProxyData() {
        return proxyData;
    }

    public static NavigationService getInstance() {
        return INSTANCE;
    }

    /** Logged in: the saved account holds a token. */
    @Override
    public boolean isLogin() {
        return AccountAccessor.getInstance().hasToken();
    }

    /** The current student's id, 0 when none is signed in. */
    @Override
    public long getStudentId() {
        try {
            // A missing or non-numeric id makes the parse throw, and any exception gives 0. Both
            // "abc" and null therefore yield 0.
            return Long.parseLong(AccountAccessor.getInstance().getCurrentStudentId());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** The signed-in parent's id, 0 when none. */
    @Override
    public long getParentId() {
        try {
            // Same fallback as the student id: an id that will not parse gives 0.
            return Long.parseLong(AccountAccessor.getInstance().getParentId());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** The query parameters the app's own requests carry. */
    @Override
    public Map<String, String> getCommonRequestParams() {
        // Returns a copy, so the module can change the map without touching the shared parameters.
        return new HashMap<>(NetworkConfig.getCommonParams());
    }

    @Override
    public String getToken() {
        return AccountAccessor.getInstance().getToken();
    }

    @Override
    public OtherParams getOtherData() {
        // A new empty object on every call.
        return new OtherParams();
    }

    /** Opens a web page in the app's browser. */
    @Override
    public void goH5(String url) {
        // Opens the browser route with the url as a string extra. A null url is passed on as it
        // is.
        PageRouter.getInstance().build("/app/browser").withString("url", url).navigation();
    }
}
