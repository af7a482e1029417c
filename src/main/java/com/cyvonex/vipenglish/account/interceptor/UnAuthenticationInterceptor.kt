/*
 * Watches each HTTP response in the OkHttp chain and, on a 401, reports a masked description of
 * the request to EventTracker and then routes the app to /app/oneLogin. intercept proceeds first,
 * then calls reportTokenError, which builds the event from maskToken and describeHeaders, and then
 * goLogin. goLogin uses the companion flag goingToLogin, which all instances share, so that a
 * burst of 401s clears the account and navigates once. The flag is reset ten seconds later. The
 * navigation flags clear the existing task, so the login route starts in a fresh task.
 */
package com.cyvonex.vipenglish.account.interceptor

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.cyvonex.vipenglish.account.AccountAccessor
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.AppCoroutineScope
import unnamed.EventTracker
import unnamed.Logger3
import unnamed.UrlRouter

class UnAuthenticationInterceptor: Interceptor {
    companion object {
        const val HTTP_UN_AUTH_CODE = 401
        const val TAG = "UnAuthenticationInterceptor"
        /**
         * Set by goLogin and cleared only by its delayed main-looper callback; while true, further
         * 401s still report but do not navigate.
         */
        var goingToLogin = false
    }

    @SuppressLint("WrongConstant")
    @Synchronized
    fun goLogin(){
        if (!goingToLogin) {
            goingToLogin = true

            // Clearing and navigation run in a launched coroutine, so the network thread calling
            // intercept does not wait for them.
            AppCoroutineScope.get().launch {
                Logger3.log("OneLoginActivity", "start jump"+ Thread.currentThread())
                AccountAccessor.getInstance().clearAccountInfoAsync()

                UrlRouter.get()
                    .build("/app/oneLogin")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation(AppContextHolder.get())

                // Allow another login jump once the delay has passed
                Handler(Looper.getMainLooper()).postDelayed({
                    goingToLogin = false
                }, 10 * 1000)
            }
        }
    }

    fun reportTokenError(request: Request) {
        val json = JSONObject()
        try {
            // A null token becomes "", so maskToken returns "" and describeHeaders skips the value
            // check, since an empty token would match every value.
            val token = AccountAccessor.getInstance().getToken() ?: ""
            var headers = describeHeaders(request, token)
            var content = "Request{method=${request.method}, url=${request.url}}"
            json.put("event_id_", "event_id_token_error")
            json.put("content", content)
            json.put("str1", "token" + maskToken(token))
            json.put("str2", "header:" + headers)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        unnamed.EventTracker.track(json)
    }

    private fun maskToken(token: String): String {
        if (token.isEmpty()) return ""
        // Keeps the first four characters and the length, e.g. "abcdefgh" gives "abcd***(len=8)".
        return token.take(4) + "***(len=" + token.length + ")"
    }

    private fun describeHeaders(request: Request, token: String): String {
        val headers = request.headers
        val builder = StringBuilder()
        for (i in 0 until headers.size) {
            val name = headers.name(i)
            val value = headers.value(i)
            // Credential headers are hidden by name, matched case-insensitively; any other header
            // is hidden when its value contains the token.
            val hidden = name.equals("Authorization", ignoreCase = true) ||
                    name.equals("Proxy-Authorization", ignoreCase = true) ||
                    name.equals("Cookie", ignoreCase = true) ||
                    (token.isNotEmpty() && value.contains(token))
            builder.append(name).append(": ").append(if (hidden) "██" else value).append("\n")
        }
        return builder.toString()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (response.code == HTTP_UN_AUTH_CODE) {
            reportTokenError(request)
            Logger3.log("OneLoginActivity", "401:" + response)
            goLogin()
        }

        // The original response is returned unchanged, so callers still see the 401.
        return response
    }
}
