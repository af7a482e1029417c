package unnamed

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

/**
 * Opens the route from the activity and closes the activity once the new page has arrived, so
 * the start screens do not stay behind it.
 */
private fun openAndFinish(activity: Activity, path: String) {
    // Finishes the calling activity only when the router reports arrival. If the route is lost or
    // intercepted, the current screen stays open.
    PageRouter.getInstance().build(path).navigation(activity, object : NavCallback() {
        override fun onArrival(postcard: Postcard?) {
            activity.finish()
        }
    })
}

/**
 * Each helper below opens one fixed route and closes the calling start screen after arrival.
 */
fun navigateToGuide(activity: Activity) = openAndFinish(activity, "/app/guide")

fun navigateToHome(activity: Activity) = openAndFinish(activity, "/app/home")

fun navigateToMarket(activity: Activity) = openAndFinish(activity, "/advert/launchAdvertisingActivity")

fun navigateToLogin(activity: Activity) = openAndFinish(activity, RouteConstants.ONE_LOGIN)

@JvmName("navigateToLoginFrom")
fun Activity.navigateToLogin() = navigateToLogin(this)
