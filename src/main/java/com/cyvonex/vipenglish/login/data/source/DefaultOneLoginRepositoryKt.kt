/*
 * Decides whether a token login response should be replaced by a sign-up response. When the login
 * response has a not-registered business code, or its data holds no adult user, it signs up with
 * the same token. It then marks the new data as a new user and returns that response. Otherwise
 * the original response is returned unchanged. Both responses are logged under the repository's
 * tag.
 */
package com.cyvonex.vipenglish.login.data.source

import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.vipenglish.login.api.UCRestApi
import com.cyvonex.vipenglish.login.data.model.BusinessErrorCode
import com.cyvonex.vipenglish.login.data.model.succeeded
import com.cyvonex.vipenglish.login.data.model.req.SignUpWithToken
import com.cyvonex.vipenglish.login.data.model.resp.LoginResult
import com.cyvonex.vipenglish.login.data.model.resp.LoginTagConstant
import com.cyvonex.vipenglish.login.data.model.resp.asEntity
import com.cyvonex.vipenglish.login.data.model.resp.containAdultUser
import unnamed.Logger3

/**
 * OneLogin登录,如果是未注册的，直接先给它注册。
 */
suspend fun UCRestApi.checkTokenLoginNotRegister(
    resp: CommonResponse<LoginResult>,
    token: String
): CommonResponse<LoginResult> {

    // When resp.data is null, asEntity is skipped and containAdultUser receives null.
    val noAdultUser = !containAdultUser(resp.data?.asEntity())
    Logger3.log(
        DefaultOneLoginRepository.TAG,
        "  old: code:${resp.code}  msg:${resp.message}  resp result:${resp.succeeded}  noAdult:$noAdultUser  resp data:${resp.data}"
    )
    if (
        resp.code == BusinessErrorCode.FORGET_PASSWORD_NOT_REGISTER
        || resp.code == BusinessErrorCode.RESULT_LOGIN_NOT_REGIST
        || noAdultUser
    ) {
        // Uses the token that the login call received.
        val newResp = this.signUpWithToken(SignUpWithToken(token))
        Logger3.log(
            DefaultOneLoginRepository.TAG,
            "  new :code${newResp.code}  msg:${newResp.message}  resp result:${newResp.succeeded}  noAdult:$noAdultUser  resp data:${newResp.data}"
        )

        //登录成功后的标签,未注册用户也是走的oneLogin登录
        newResp.data?.apply { this.loginTag = LoginTagConstant.USER_TAG_NEW }
        // The sign-up response is returned whatever its code, so failures are left to the caller.
        return newResp
    }
    return resp
}
