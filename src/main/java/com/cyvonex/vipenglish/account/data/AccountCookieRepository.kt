package com.cyvonex.vipenglish.account.data

import com.cyvonex.vipenglish.account.model.CookieInfo

/**
 * Cookie 仓库接口
 */
interface AccountCookieRepository {
    /**
     * 清除所有Cookie
     */
    fun removeAllCookies()

    /**
     * 设置  Cookie
     * @param url String
     * @param cookie String
     * @param forceFlush Boolean 是否立即刷新到磁盘
     */
    fun setCookie(url: String, cookie: String, forceFlush: Boolean = false)

    /**
     * Sets each cookie in list order and flushes to disk once after the whole batch, not per
     * cookie.
     */
    fun setCookieList(cookies: List<CookieInfo>)

}
