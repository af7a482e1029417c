package com.cyvonex.vipenglish.login.gt3

/**
 * The captcha check failed or was cancelled; code is the server's (or 413333 for a cancel).
 */
class CaptchaCheckException(val code: Int, message: String?) : Exception(message)
