/*
 * Reads string resources through the application context, so no activity is needed.
 */
package unnamed

import androidx.annotation.StringRes

/**
 * Strings of the app's resources, read through the application context.
 */
object ResourceUtils {
    @JvmStatic
    fun getString(@StringRes id: Int): String = AppContextHolder.getContext().getString(id)
}

/**
 * The text of this string resource id.
 */
val Int.resString: String
    get() = ResourceUtils.getString(this)
