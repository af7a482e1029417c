/*
 * Gathers the integer result codes used across the login, verification-code and password flows.
 * The negative ones are the codes Throwable.asResult assigns to connection, HTTP and other
 * client-side failures.
 */
package com.cyvonex.vipenglish.login.data.model

/**
 * 业务错误码
 */
object BusinessErrorCode {

    const val RESULT_QUERY_ERROR = 100001

    const val RESULT_LOGIN_INVALID_PHONENUMBER = 100100
    const val RESULT_LOGIN_NOT_REGIST = 110111
    const val RESULT_ACCOUNT_UNBIND = 130000// 账号未绑定
    const val RESULT_ACCOUNT_ERROR = 130005// 账号异常

    /**
     * These are negative, so they stay distinct from the 200 and 0 success codes and from the
     * positive codes in this object.
     */
    const val UNKNOWN_ERROR = -102
    const val HTTP_RESPONSE_ERROR = -103
    const val CONNECTION_ERROR = -101

    const val VERIFY_CODE_ERROR = 110333    // 验证码错误
    const val VERIFY_CODE_SEC_REPEAT = 110555   // 验证码发送频率过快
    const val VERIFY_CODE_TYPE_ERROR = 120001   // 验证码类型为空
    const val VERIFY_CODE_SEND_ERROR = 120002   // 短信发送异常

    //忘记密码，账号未注册
    const val FORGET_PASSWORD_NOT_REGISTER =130003     //账号未注册

    const val ACCOUNT_NO_CONTAIN_ADULT = 1048576// 账号不包含家长账号

    // 图形验证码验证失败，或网络问题
    const val CAPTCHA_ERROR = 413333
}
