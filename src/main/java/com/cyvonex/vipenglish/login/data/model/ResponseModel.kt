/*
 * Converts Retrofit outcomes into the app's Result type. A decoded BaseResponse becomes Success or
 * Error depending on its code. A thrown exception becomes an Error that carries a
 * BusinessErrorCode value.
 */
package com.cyvonex.vipenglish.login.data.model

import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.cyvonex.vipenglish.login.gt3.CaptchaCheckException
import com.cyvonex.vipenglish.model.Result
import java.io.IOException
import retrofit2.HttpException

/**
 * Transforms network layer [BaseResponse] into a [Result]
 */
fun <T : Any> BaseResponse<T>.asResult(): Result<T> {
    return if (succeeded) {
        // A success code with null data still yields an Error, and that Error has no code.
        data?.let {
            Result.Success(it)
        } ?: Result.Error(message = "Data is null")
    } else {
        // desc is preferred over msg as the error message.
        Result.Error(code = code, message = desc ?: msg)
    }
}

val BaseResponse<*>.succeeded: Boolean
    get() {
        //code为200或0表示请求成功，data对象则为请求返回的数据
        return code == 200 || code == 0
    }

/**
 * Transforms network exceptions into [Result.Error]
 */
fun <T : Any> Throwable.asResult(): Result<T> {
    return when (this) {
        is CaptchaCheckException -> Result.Error(this, code, message ?: "")
        is IOException -> Result.Error(this, BusinessErrorCode.CONNECTION_ERROR)
        is HttpException -> Result.Error(this, BusinessErrorCode.HTTP_RESPONSE_ERROR)
        else -> Result.Error(this, BusinessErrorCode.UNKNOWN_ERROR, localizedMessage ?: "登录失败，请重试~")
    }
}
