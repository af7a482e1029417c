/*
 * Keeps the last chosen login method in memory and adds it to every login tracking event.
 * trackLoginClick and recordLoginType store a method before sending or logging. Events sent
 * afterwards, such as forgot-password, carry the most recent choice, or an empty string before any
 * choice.
 */
package unnamed

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import org.json.JSONObject

/**
 * Login page helpers: the login log, closing the carrier one-tap page, and the login tracking
 * events (click, method and type chosen).
 */
object OneLoginHelper {
    private const val TAG = "OneLogin"

    /** The way the user last chose to log in ("验证码登录", "密码登录", …), sent with the events. */
    @JvmStatic
    var loginMethod: String = ""
        private set

    @JvmStatic
    fun log(msg: String) {
        Logger3.i(TAG, msg)
    }

    /** Closes the carrier one-tap login page, if one is shown. */
    @JvmStatic
    fun close() {
        // The helper is fetched with a null listener and used only to hide its loading state and
        // leave the page.
        val helper = PhoneNumberAuthHelper.getInstance(AppContextHolder.getContext(), null)
        helper.hideLoginLoading()
        helper.quitLoginPage()
    }

    @JvmStatic
    fun reportQuickLoginClick() = trackLoginClick("一键登录")

    @JvmStatic
    fun reportOtherLoginClick() = trackEvent("其他方式登录")

    @JvmStatic
    fun recordLoginType(type: String) = recordLoginMethod(type)

    @JvmStatic
    fun recordLoginMethod(method: String) {
        loginMethod = method
        log("login method: $method")
    }

    @JvmStatic
    fun trackLoginClick(method: String) {
        // The method is stored before the event is built, so this click already carries the new
        // method.
        recordLoginMethod(method)
        trackEvent("登录")
    }

    @JvmStatic
    fun trackForgetPasswordClick() = trackEvent("忘记密码")

    @JvmStatic
    fun trackEvent(name: String) {
        val json = JSONObject()
        // Every login event shares the id login_click, and button_name tells the clicks apart.
        json.put(EventTracker.KEY_EVENT_ID, "login_click")
        json.put("button_name", name)
        json.put("login_method", loginMethod)
        EventTracker.track(json)
    }
}
