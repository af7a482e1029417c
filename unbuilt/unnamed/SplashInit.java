/*
 * Sets up shared startup state: copies the debug flag and application context into the account and
 * helper classes, picks the network environment from saved preferences, records the current
 * student id, then initializes Fresco and URL routing. It also reports a failed route lookup as a
 * tracked event carrying the url.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.vipenglish.account.AccountAccessor;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashInit {
    public static final String tag = "AICourseInit";


    public static void init() {
        Application app = AppContextHolder.getApplication();
        AEAccount.debug = AppContextHolder.isDebug();
        ApplicationHelper.setDebug(AppContextHolder.isDebug());
        ApplicationHelper.setAppContext(AppContextHolder.getApplication());
        String netEnv = SpUtils.getString(AppContextHolder.getApplication(), "debug_env", "online");
        // Only the stored value "pre" selects evn 2; "online", which is the default, and any other
        // value select 1.
        if ("pre".equals(netEnv)) {
            AEAccount.evn = 2;
        } else {
            AEAccount.evn = 1;
        }
        AEAccount.productTag = "vipenglish-aphone";
        // The id is copied once here, so it holds the student current when init ran.
        AEAccount.StudentId = AccountAccessor.getInstance().getCurrentStudentId();
        Fresco.initialize(app, new FrescoConfigBuilder().build(app));
        UrlRouter.init();
    }
    public static void reportRouteNotFound(String url) {
        JSONObject json = new JSONObject();
        try {
            // A null or empty url is sent as an empty string.
            json.put("url", TextUtils.isEmpty(url)?"":url);
            json.put("event_id", "study_center_router_fail");
            json.put("content", "路由没有找到");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.track(json);
    }
}
