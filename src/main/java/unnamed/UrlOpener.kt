/*
 * Navigates to the /app/browser route from the given context, passing the address as the url
 * extra.
 */
package unnamed

import android.content.Context

/**
 * Opens a web address in the in-app browser route, the address passed as the "url" extra.
 */
object UrlOpener {
    @JvmStatic
    fun open(context: Context, url: String) {
        PageRouter.getInstance().build("/app/browser")
            .withString("url", url)
            .navigation(context)
    }
}
