package unnamed

import android.app.Activity

/**
 * Opens the link an outside launch left in OuterLaunchState, once the home screen is up.
 */
object PendingRouteHandler {
    fun handle(activity: Activity) {
        val uri = OuterLaunchState.uri
        if (uri.isNullOrEmpty()) {
            return
        }
        OuterLaunchState.uri = null
        UrlRouter.open(uri, activity)
    }
}
