package unnamed

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Status bar colour and icon tone of a screen.
 */
object StatusBarHelper {
    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        @Suppress("DEPRECATION")
        activity.window.statusBarColor = color
    }

    /** light: dark icons on a light bar. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = light
    }

    /** Status bar height in px. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = AppContextHolder.getContext().resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
