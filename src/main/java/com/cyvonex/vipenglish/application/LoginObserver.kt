/*
 * Keeps the network Authorization header, the stored token and parentId preferences, and the
 * SensorsData super properties in step with the account's login state. observer() first applies
 * any current token right away. It then collects the combined token, parent-id and student-id
 * streams on the main thread. A null token clears all three; any other value rewrites them.
 */
package com.cyvonex.vipenglish.application

import androidx.compose.runtime.internal.StabilityInferred
import com.alibaba.android.arouter.utils.TextUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.cyvonex.vipenglish.account.AccountAccessor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.Logger3
import unnamed.NetworkConfig
import unnamed.SpUtils

@StabilityInferred(parameters = 0)
object LoginObserver {

    private const val TAG = "LoginObserver"

    fun observer() {
        val accessor = AccountAccessor.getInstance()
        val token = accessor.getToken()
        // This first pass sets the header before the coroutine's first emission, so requests sent
        // right after observer() returns already carry the token; an empty token skips it.
        if (!TextUtils.isEmpty(token)) {
            NetworkConfig.getCommonHeaders()["Authorization"] = token

            val parentId: String? = accessor.getParentId()
            SpUtils.putString(AppContextHolder.getContext(), "token", token)
            SpUtils.putString(AppContextHolder.getContext(), "parentId", parentId)
        }

        Logger3.info(TAG, "login observer run.")
        val tokenFlow = accessor.getTokenStream()
        val parentIdFlow = accessor.getParentIdStream()
        val studentIdFlow = accessor.getCurrentStudentIdStream()
        MainScope().launch {
            // combine waits until all three streams have emitted once. After that it reruns this
            // block with the latest values whenever any of them changes, so switching students
            // also re-registers the super properties.
            combine(tokenFlow, parentIdFlow, studentIdFlow) { token, parentId, studentId ->
                Logger3.debug(TAG, "account info changed.")
                if (token == null) {
                    // 处理为退出登录的情况
                    Logger3.debug(TAG, "account logout")
                    NetworkConfig.getCommonHeaders().remove("Authorization")
                    SpUtils.putString(AppContextHolder.getContext(), "token", "")
                    SpUtils.putString(AppContextHolder.getContext(), "parentId", "")
                    unregisterIdProperties()
                } else {
                    NetworkConfig.getCommonHeaders()["Authorization"] = token
                    SpUtils.putString(AppContextHolder.getContext(), "token", token)
                    SpUtils.putString(AppContextHolder.getContext(), "parentId", parentId)
                    registerIdProperties(parentId, studentId)
                }

            }.cancellable().collect {
                // The combine block yields Unit, so each collected item only marks that one round
                // of updates finished.
                Logger3.debug(TAG, "collect complete.")
            }
        }

    }


    /**
     * Only non-null ids are put into the object that is passed to registerSuperProperties.
     */
    private fun registerIdProperties(parentId: String?, studentId: String?) {
        val properties = JSONObject()
        try {
            parentId?.let {
                properties.put("parent_id", it)
            }

            studentId?.let {
                properties.put("student_id", studentId)
            }
            SensorsDataAPI.sharedInstance()
                .registerSuperProperties(
                    properties
                )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun unregisterIdProperties() {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("parent_id")
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("student_id")
    }
}
