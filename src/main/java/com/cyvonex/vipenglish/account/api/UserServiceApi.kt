/*
 * Declares Retrofit GET calls for user data. Each call sends the student id as the studentId query
 * parameter and returns the payload wrapped in CommonResponse; they are suspend functions, so
 * callers await the result inside a coroutine.
 */
package com.cyvonex.vipenglish.account.api

import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.vipenglish.account.data.dto.BaseInfoDataResp
import com.cyvonex.vipenglish.account.data.dto.FirstLoginResult
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * UserService接口
 */
interface UserServiceApi {
    /**
     * 获取 baseInfo
     */
    @GET(BASE_INFO_PATH)
    public suspend fun baseInfo(@Query("studentId") studentId: String): CommonResponse<BaseInfoDataResp>

    /**
     * 判断是否是第一次登录
     */
    @GET(IS_FIRST_LOGIN_PATH)
    suspend fun isFirstLogin(@Query("studentId") studentId: String): CommonResponse<FirstLoginResult>

    /**
     * The paths have no leading slash, so Retrofit appends them to the path of the base URL.
     */
    companion object {
        /**
         * 获取baseinfo的接口
         */
        const val BASE_INFO_PATH = "api/adult-app/user/baseInfo"

        /**
         * 判断是否是第一次登录的path
         */
        const val IS_FIRST_LOGIN_PATH = "api/adult-app/user/isFirstLogin"
    }
}
