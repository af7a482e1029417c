/*
 * Accepts a downloaded file only when its byte length equals the content length reported for the
 * response.
 */
package unnamed

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Response

import zlc.season.rxdownload4.validator.Validator

object ResponseSizeValidator : Validator {
    override fun validate(file: File, response: Response<ResponseBody>): Boolean =
            file.length() == response.contentLength()
}
