/*
 * Throws IllegalStateException for a null answer or for a success without data; a failed answer
 * passes unchecked.
 */
package unnamed

import com.melderio.cyvonex.engine.network.response.BaseResponse

/**
 * Rejects a server answer that says success but carries no data, so the caller's reading of
 * `data` fails with the server's message instead of a NullPointerException.
 */
object ResponseChecker {
    @JvmStatic
    fun check(response: BaseResponse<*>?) {
        if (response == null) {
            throw IllegalStateException("empty response")
        }
        if (response.isSuccess() && response.data == null) {
            // The message falls back from msg to message and then to the code, e.g. "no data (code
            // 0)".
            throw IllegalStateException(response.msg ?: response.message ?: "no data (code ${response.code})")
        }
    }
}
