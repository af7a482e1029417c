/*
 * Declares the Retrofit account endpoints for password, one-tap token and SMS-code login, sign-up,
 * region lookup and password reset. Each path is a constant in the companion object, and every
 * call sends an appId query that defaults to APP_ID. Most calls also need a countryCode query. All
 * calls are suspend functions, so they run from coroutines. Results arrive wrapped in
 * CommonResponse or CommonListResponse, which callers can turn into a Result with asResult.
 */
package com.cyvonex.vipenglish.login.api

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.vipenglish.login.data.model.req.LoginWithPassword
import com.cyvonex.vipenglish.login.data.model.req.LoginWithToken
import com.cyvonex.vipenglish.login.data.model.req.LoginWithVerifyCode
import com.cyvonex.vipenglish.login.data.model.req.ResetPasswordReq
import com.cyvonex.vipenglish.login.data.model.req.SignUpWithToken
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.login.region.data.Region
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface UCRestApi {
    companion object {
        const val appThirdPartAuthorizeLogin = "account/mutilbusiness/thirdPartAuthorizeLogin"
        const val loginWithPwd = "account/login/appLogin" // 密码登录
        const val loginWithToken = "account/login/oneLogin" // 一键登录
        const val getRegionList = "api/international/getList" // 地区列表
        const val getSmsCode = "account/verifycode/appLoginOrRegister/sms" // 登录验证码/注册验证码
        const val signUpWithToken = "account/register/appOneSignUp" //一键注册
        const val appAccountSignUp = "account/register/appAccountSignUp" //注册
        /**
         * Value for the "type" query of the SMS code calls.
         */
        const val DEFAULT_VERIFY_TYPE = 1
        const val ALTERNATE_VERIFY_TYPE = 2
        const val getSmsCodeForForgetPassword = "account/verifycode/appForgetPassword/sms" // 获取忘记密码的验证码
        const val forgetPassword = "account/password/appForgetPassword" // 忘记密码 -> 重置密码
        const val appAccountLoginByVerifyCode = "account/login/appAccountLoginByVerifyCode" // 验证码登录
        /**
         * Default for the appId query of every call below, so changing it changes the value sent
         * on all account requests.
         */
        const val APP_ID = "10072"
    }

    /**
     * The body is serialized by the Retrofit converter, while countryCode has no default and must
     * be passed by the caller.
     */
    @POST(appAccountLoginByVerifyCode)
    suspend fun appAccountLoginByVerifyCode(
        @Body body: LoginWithVerifyCode,
        @Query("appId") appId: String = APP_ID,
        @Query("countryCode")countryCode:String
    ):CommonResponse<LoginResult>

    @POST(loginWithPwd)
    suspend fun loginWithPwd(
        @Body body: LoginWithPassword,
        @Query("appId") appId: String = APP_ID,
        @Query("countryCode")countryCode:String
    ): CommonResponse<LoginResult>

    /**
     * Unlike the password and verification-code calls, this one sets explicit JSON headers and
     * takes no countryCode.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(loginWithToken)
    suspend fun loginWithToken(
        @Body body: LoginWithToken,
        @Query("appId") appId: String = APP_ID
    ): CommonResponse<LoginResult>

    @GET(getRegionList)
    suspend fun getRegionList(
        @Query("appId") appId: String = APP_ID
    ): CommonListResponse<Region>

    /**
     * Sends everything as URL query parameters with no body; the phone number goes out under the
     * "username" key.
     */
    @POST(getSmsCode)
    suspend fun getSmsCode(
        @Query("username") phone: String,
        @Query("type") type: Int = DEFAULT_VERIFY_TYPE,
        @Query("appId") appId: String = APP_ID,
        @Query("countryCode")countryCode:String
    ): CommonResponse<String>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST(signUpWithToken)
    suspend fun signUpWithToken(
        @Body body: SignUpWithToken,
        @Query("appId") appId: String = APP_ID
    ): CommonResponse<LoginResult>


    @FormUrlEncoded
    @POST(appAccountSignUp)
    suspend fun appAccountSignUp(
        @FieldMap map: Map<String, @JvmSuppressWildcards Any>,
        @Query("appId") appId: String = APP_ID,
        @Query("countryCode")countryCode:String
    ):CommonResponse<LoginResult>

    @POST(getSmsCodeForForgetPassword)
    suspend fun getSmsCodeForForgetPassword(
        @Query("username") phone: String,
        @Query("type") type: Int = DEFAULT_VERIFY_TYPE,
        @Query("appId") appId: String = APP_ID,
        @Query("countryCode")countryCode:String?
    ): CommonResponse<String>

    /**
     * Resets the password with the request body and answers with a LoginResult, like the login
     * calls.
     */
    @POST(forgetPassword)
    suspend fun forgetPassword(
        @Body body: ResetPasswordReq,
        @Query("appId") appId: String = APP_ID,
        @Query("countryCode")countryCode:String
    ): CommonResponse<LoginResult>
}
