/*
 * Sets up Bugly crash reporting and keeps its user tags in step with the signed-in account.
 * initBugly first builds the strategy in createUserStrategy, which reads the manifest channel
 * through getChannel, then starts CrashReport with it. It then watches the parent and student id
 * flows and writes their values into the crash report on each change.
 */
package com.cyvonex.vipenglish.bugly

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.tencent.bugly.crashreport.CrashReport
import com.cyvonex.app.identy.IdentityManager
import com.cyvonex.vipenglish.account.AccountAccessor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import unnamed.AppContextHolder
import unnamed.BuglyCrashCallback
import unnamed.Logger3
import unnamed.PreferenceUtils

object BuglyInitHelper {

    const val TAG = "BuglyInitHelper"
    const val releaseAppId = "YOUR_BUGLY_RELEASE_APP_ID"
    const val debugAppId = "YOUR_BUGLY_DEBUG_APP_ID"

    /**
     * 获取应用程序的渠道:
     * 读取 AndroidManifest 中 meta-data 的 channel 值
     * @param context 上下文
     * @return 渠道的名称，获取失败时返回空字符串
     */
    fun getChannel(context: Context): String {
        // 拿到包名
        val packageName: String = context.packageName
        // If the manifest has no meta-data, metaData is null and assigning it to the non-null
        // Bundle throws, so that case also ends in the catch and returns an empty string.
        return try {
            // 1.拿到包管理器
            val packageManager: PackageManager = context.packageManager
            // 2.获取应用信息，flag 为了拿到 meta-data
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            //获取元信息
            val bundle: Bundle = applicationInfo.metaData
            // A missing "channel" key gives the empty-string default instead of null.
            val result: String = bundle.getString("channel", "")
            result
        } catch (e: Exception) {
            Logger3.e(TAG, "getChannel exception")
            ""
        }
    }

    fun createUserStrategy(appContext: Context): CrashReport.UserStrategy {
        val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)

        val processName = appContext.applicationInfo.processName
        Logger3.i(TAG, "packageName: ${appContext.packageName} processName: $processName")

        val strategy = CrashReport.UserStrategy(appContext)
        strategy.setAppChannel(getChannel(appContext))
        strategy.setAppPackageName(appContext.packageName)
        strategy.setAppVersion(packageInfo.versionName)
        // Uploading is on only when the application's declared process name equals the package
        // name, which is what it is when the manifest names no other process.
        strategy.setUploadProcess(processName == appContext.packageName)

        // The device id is read with AppContextHolder.appContext rather than the context passed
        // in.
        strategy.deviceID = IdentityManager.getDeviceId(AppContextHolder.appContext)
        strategy.deviceModel = Build.MODEL

        strategy.crashHandleCallback = BuglyCrashCallback(appContext)
        return strategy
    }

    fun initBugly(context: Context) {
        Logger3.i(TAG, "initBugle $context")
        val appContext = context.applicationContext
        val strategy = createUserStrategy(appContext)

        // The one isDebug flag picks both the app id and Bugly's debug mode.
        CrashReport.initCrashReport(appContext, if (AppContextHolder.isDebug) debugAppId else releaseAppId, AppContextHolder.isDebug, strategy)
        // The environment tag falls back to "online" when no "debug_env" preference is stored.
        CrashReport.putUserData(appContext, "appEnv", PreferenceUtils.getString(context, "debug_env", "online"))

        val parentIdFlow = AccountAccessor.getInstance().getParentIdStream()
        val studentIdFlow = AccountAccessor.getInstance().getCurrentStudentIdStream()

        MainScope().launch {
            // combine emits only after both flows have produced a value, then again whenever
            // either one changes. The tagging is done inside the transform, so it runs for every
            // combined value, whatever distinctUntilChanged later lets through.
            parentIdFlow.combine(studentIdFlow) { parentId, studentId ->
                Logger3.i(TAG, "putParentId $parentId putStudentId $studentId")
                // parentId 同时通过 setUserId 传给 bugly
                if (parentId == null) {
                    // A null parent id clears both the user id and the "parentId" tag, so no
                    // earlier account stays attached to later reports.
                    CrashReport.setUserId(null)
                    CrashReport.removeUserData(appContext, "parentId")
                } else {
                    CrashReport.setUserId(parentId)
                    CrashReport.putUserData(appContext, "parentId", parentId)
                }
                if (studentId == null) {
                    CrashReport.removeUserData(appContext, "studentId")
                } else {
                    CrashReport.putUserData(appContext, "studentId", studentId)
                }
            }.distinctUntilChanged().collect(FlowCompletionCollector)
        }
    }

}
