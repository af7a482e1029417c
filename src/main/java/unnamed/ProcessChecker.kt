/*
 * Tells the main process apart by comparing this process's name with the package name.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Whether this process is the app's main one (its name is the package name); the app's other
 * processes (push, web) skip the start-up work.
 */
object ProcessChecker {
    fun isMainProcess(context: Context): Boolean {
        val name = processName(context)
        // An unknown name is taken as the main process, so start-up is never skipped by mistake.
        return name.isNullOrEmpty() || name == context.packageName
    }

    private fun processName(context: Context): String? {
        // From API 28 the name comes straight from Application.getProcessName; older versions
        // search the running app processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Null when the service, the process list or a matching entry is missing, which
        // isMainProcess treats as the main process.
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
