package unnamed

import android.content.Context

/**
 * Whether an app is installed on the device.
 */
object AppInstallChecker {

    fun isInstalled(context: Context, packageName: String): Boolean =
        AppInstalledUtils.isAppInstalled(context, packageName)
}
