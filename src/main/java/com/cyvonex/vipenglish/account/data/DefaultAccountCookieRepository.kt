/*
 * Writes cookies into the WebView CookieManager and clears them. A single setCookie persists to
 * disk only when forceFlush is set, while setCookieList writes every entry unflushed and then
 * flushes once.
 */
package com.cyvonex.vipenglish.account.data

import android.util.Log
import android.webkit.CookieManager
import com.cyvonex.vipenglish.account.model.CookieInfo
import javax.inject.Inject

class DefaultAccountCookieRepository @Inject constructor(

) : AccountCookieRepository {

    /**
     * Fetched on first use rather than at construction.
     */
    private val cookieManager by lazy { CookieManager.getInstance() }

    override fun removeAllCookies() {
        // Removal runs asynchronously, and the callback only logs the result, so callers get no
        // signal when it finishes.
        cookieManager.removeAllCookies {
            logRemoveAllCookiesResult(it)
        }
    }

    private fun logRemoveAllCookiesResult(result: Boolean?) {
        Log.d(TAG, "removeAllCookies result $result")
    }

    override fun setCookie(url: String, cookie: String, forceFlush: Boolean) {
        cookieManager.setCookie(url, cookie)
        Log.d(TAG, "setCookie url: $url")
        if (forceFlush) {
            cookieManager.flush()
        }
    }

    override fun setCookieList(cookies: List<CookieInfo>) {
        cookies.forEach {
            setCookie(it.url, it.cookie, false)
        }
        // One flush after the loop persists the whole batch; an empty list still flushes.
        cookieManager.flush()
    }

    companion object {
        const val TAG = "DefaultAccountCookieRepository"
    }

}
