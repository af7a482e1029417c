/*
 * Registers the device with the Aliyun push SDK, then follows the account token stream to keep the
 * server's binding in step. Each distinct non-empty token is posted as a bind with the device id,
 * and a null or empty token posts an unbind for the last bound token, if there is one. handle
 * parses an opened notification's extras and routes to home, while handlePush reports opens to
 * Sensors analytics. boundToken is the only state, shared by the collector, bindDevice and
 * unbindDevice.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.push.VKPushChannel
import com.cyvonex.vipenglish.push.api.PushService
import com.cyvonex.vipenglish.push.bean.PushBean
import com.google.gson.Gson
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

/**
 * The app's push glue. At start-up it registers this device with the push service (Aliyun, the
 * "acm" channel); once registered, the device is bound to the signed-in account's token on the
 * server (and bound again at each sign-in), and unbound from the old token at sign-out. An opened
 * notification's extras (JSON) name the page to open ("url"): home opens with it.
 */
object PushHelper {
    private const val TAG = "PushHelper"
    private const val JSON = "application/json; charset=utf-8"

    /**
     * The last token sent to bind; null before any bind and after an unbind, in which case an
     * empty token sends nothing.
     */
    private var boundToken: String? = null

    @JvmStatic
    fun init(application: Application) {
        PushServiceFactory.init(application)
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.register(application, object : CommonCallback {
            override fun onSuccess(response: String?) {
                Logger3.info(TAG, "push registered: ${pushService.deviceId}")
                // The collector runs on the main dispatcher and starts only after registration
                // succeeds, so no bind is sent before a device id exists.
                MainScope().launch {
                    // distinctUntilChanged drops repeats, so the tokens A, A, empty, B give bind
                    // A, unbind A, bind B.
                    AccountAccessor.getInstance().getTokenStream().distinctUntilChanged().collect { token ->
                        if (!token.isNullOrEmpty()) {
                            bindDevice(application, token, pushService.deviceId)
                        } else {
                            // The unbind uses boundToken because the stream no longer holds a
                            // token; if nothing was bound, nothing is sent.
                            boundToken?.let { unbindDevice(application, it, pushService.deviceId) }
                        }
                    }
                }
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Logger3.error(TAG, "push register failed: $errorCode $errorMessage")
            }
        })
    }

    /**
     * The JSON body is a PushBean of the account token, the device token and the ACM channel
     * value, sent as UTF-8 JSON.
     */
    private fun body(clientToken: String, deviceToken: String?): RequestBody =
        Gson().toJson(PushBean(clientToken, deviceToken, VKPushChannel.ACM.value)).toRequestBody(JSON.toMediaTypeOrNull())

    /**
     * A new service is created from RetrofitFactory with the given context on every call.
     */
    private fun service(context: Context): PushService =
        RetrofitFactory.create(context).createService(PushService::class.java)

    /** Posts the account's token and this device's push token to the server. */
    fun bindDevice(context: Context, clientToken: String, deviceToken: String?) {
        // Recorded before the request, so a later sign-out unbinds this token even if the bind
        // failed.
        boundToken = clientToken
        // The request is asynchronous, and its outcome is only logged, never retried.
        service(context).pushBind(body(clientToken, deviceToken)).enqueue(object : ApiCallback<CommonResponse<String>>() {
            override fun onSuccess(call: Call<CommonResponse<String>>, response: Response<CommonResponse<String>>) {
                Logger3.info(TAG, "device bound")
            }

            override fun onFailure(msg: String, code: Int) {
                Logger3.error(TAG, "bind failed: $code $msg")
            }
        })
    }

    fun unbindDevice(context: Context, clientToken: String, deviceToken: String?) {
        // Cleared before the request, so each bound token is unbound at most once.
        boundToken = null
        // Only failures are logged; a success needs no action.
        service(context).pushUnBind(body(clientToken, deviceToken)).enqueue(object : ApiCallback<CommonResponse<String>>() {
            override fun onFailure(msg: String, code: Int) {
                Logger3.error(TAG, "unbind failed: $code $msg")
            }
        })
    }

    /** An opened notification: its extras' "url" opens over home (home alone without one). */
    @JvmStatic
    fun handle(context: Context, extraMap: String?) {
        var url: String? = null
        try {
            // Null or empty extras and JSON that cannot be parsed all leave url null; parse errors
            // are only logged.
            if (!TextUtils.isEmpty(extraMap)) {
                url = JSONObject(extraMap!!).optString("url")
            }
        } catch (e: Exception) {
            Logger3.error(TAG, "extras: ${e.message}")
        }
        // Home always opens, with or without a target. NEW_TASK lets a context that is not an
        // activity start it, and CLEAR_TOP drops the screens above an existing home.
        PageRouter.getInstance().build("/app/home")
            .withString("routerUrl", url)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(context)
    }

    /** A page opened from a push (pushType other than "0") reports the push's type as opened. */
    fun handlePush(pushType: String?) {
        // Null, empty and "0" types are not reported.
        if (pushType.isNullOrEmpty() || pushType == "0") {
            return
        }
        // The event push_open carries the type as push_type.
        SensorsDataAPI.sharedInstance().track("push_open", JSONObject().put("push_type", pushType))
    }
}
