/*
 * Starts RennoRia monitoring with a user id derived from the hashed Android ID, then keeps that
 * user id pointed at the currently selected student. The device-based id holds only until the
 * parent-id and student-id streams have both emitted. From then on, combine sets the user id to
 * the student id, or to FallbackIds.defaultId() when the student id is null.
 */
package com.cyvonex.vipenglish.arms

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.rennoria.sdk.agent.RennoRia
import com.cyvonex.appengine.utils.DeviceUtils
import com.cyvonex.vipenglish.account.AccountAccessor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import unnamed.DeviceIdHasher
import unnamed.FallbackIds
import unnamed.Logger3

@StabilityInferred(parameters = 0)
object ArmsInit {

    private const val TAG = "ArmsInit"

    fun init(context: Context) {
        val id = DeviceIdHasher.hash(DeviceUtils.getAndroidId(context))
        // Takes the first 15 characters of the hash when it is at least 16 long; a shorter or
        // empty hash becomes "default".
        val subId = if (!TextUtils.isEmpty(id) && id.length >= 16) {
            id.substring(0, 15)
        } else {
            "default";
        }
        RennoRia.setUserID(subId)
        Logger3.debug(TAG, "start arms")

        RennoRia.withAppID("YOUR_RENNORIA_APP_ID")
            .withConfigAddress("https://YOUR_RENNORIA_APP_ID-default-cn.rum.aliyuncs.com/RUM/config")
            .start(context)

        val accessor = AccountAccessor.getInstance()
        val parentIdFlow = accessor.getParentIdStream()
        val studentIdFlow = accessor.getCurrentStudentIdStream()

        MainScope().launch {
            combine(parentIdFlow, studentIdFlow) { parentId, studentId ->
                Logger3.debug(TAG, "getId $parentId putStudentId $studentId")

                RennoRia.setUserID(studentId ?: FallbackIds.defaultId())
            }.cancellable().collect {
                Logger3.debug(TAG, "collect complete.")
            }
        }

    }
}
