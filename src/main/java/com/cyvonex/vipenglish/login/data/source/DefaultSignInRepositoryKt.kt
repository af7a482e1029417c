/*
 * Falls back from a verification-code login to account sign-up when the login response carries
 * either of two not-registered codes. Any other code returns the login response unchanged.
 */
package com.cyvonex.vipenglish.login.data.source

import android.text.TextUtils
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.vipenglish.login.api.UCRestApi
import com.cyvonex.vipenglish.login.data.model.BusinessErrorCode
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.login.data.model.resp.LoginTagConstant

suspend fun checkNotRegister(
    api: UCRestApi,
    resp: CommonResponse<LoginResult>,
    phoneNum: String?,
    verifyCode: String,
    regionCode: Int
): CommonResponse<LoginResult> {
    val code = resp.code
    // 这两个返回码时改走注册接口，并标记登录结果
    if (code == BusinessErrorCode.FORGET_PASSWORD_NOT_REGISTER || code == BusinessErrorCode.RESULT_LOGIN_NOT_REGIST) {
        // alias and verifyCode are added only when non-empty, and TextUtils.isEmpty treats a null
        // phoneNum as empty. The age and adultIdentify entries are always sent.
        val body = HashMap<String, Any>().apply {
            if (!TextUtils.isEmpty(phoneNum)) {
                put("alias", phoneNum ?: "")
            }
            if (!TextUtils.isEmpty(verifyCode)) {
                put("verifyCode", verifyCode)
            }
            put("age", "18")
            put("adultIdentify", true)
        }
        return api.appAccountSignUp(body, countryCode = regionCode.toString()).let {
            // When data is null, no tag is set and the sign-up response is still returned.
            it.data?.loginTag = LoginTagConstant.USER_TAG_NEW
            it
        }
    }
    return resp
}
