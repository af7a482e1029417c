/*
 * Singleton of static navigation helpers. Each builds a PageRouter route, navigates from the given
 * activity and then finishes it, so the login page does not stay behind the next one. navigate
 * chooses between login and home by whether a stored token exists. The home routes clear the task,
 * so Back cannot return to the login pages.
 */
package unnamed

import android.app.Activity
import android.content.Intent

/**
 * Where the login pages go next: the other login pages, the new user's first page
 * (questionnaire) or home. onlyFinish ("jump_next"): the login was opened over a page that only
 * wants the login done, so the next page closes back to it instead of opening home.
 */
object LoginNavigator {
    const val LOGIN = "/user/login"
    const val FIRST_LOGIN_PAGE = "/user/informationinput"
    const val HOME = "/app/home"

    /** After the privacy consent: home when signed in, else the one-tap login. */
    @JvmStatic
    fun navigate(activity: Activity) {
        // A missing or empty stored token counts as signed out.
        if (SpUtils.getString(activity, "token", "").isNullOrEmpty()) {
            openLogin(activity)
        } else {
            openHomePage(activity)
        }
    }

    @JvmStatic
    fun openLogin(activity: Activity) {
        PageRouter.getInstance().build(RouteConstants.ONE_LOGIN).navigation(activity)
        // finish runs after navigation has started, so the current page closes while the next one
        // opens.
        activity.finish()
    }

    /** The phone / password login pages. */
    @JvmStatic
    fun openOtherLogin(activity: Activity, onlyFinish: Boolean) {
        PageRouter.getInstance().build(LOGIN)
            .withBoolean(RouteConstants.LOGIN_PARAMS_ONLY_FINISH, onlyFinish)
            .navigation(activity)
        activity.finish()
    }

    @JvmStatic
    fun openFirstLoginPage(activity: Activity, onlyFinish: Boolean) {
        // Here the onlyFinish flag travels under the key "isActivity", not under the login page's
        // key.
        PageRouter.getInstance().build(FIRST_LOGIN_PAGE)
            .withBoolean("isActivity", onlyFinish)
            .navigation(activity)
        activity.finish()
    }

    @JvmStatic
    fun openHomePage(activity: Activity) {
        // NEW_TASK together with CLEAR_TASK removes every activity below home from the task.
        PageRouter.getInstance().build(HOME)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(activity)
        activity.finish()
    }

    /** Home, then the page of url. */
    @JvmStatic
    fun openHome(activity: Activity, url: String?) {
        // routerUrl carries the page home should open next; a null url is still put as the extra.
        PageRouter.getInstance().build(HOME)
            .withString("routerUrl", url)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(activity)
        activity.finish()
    }
}
