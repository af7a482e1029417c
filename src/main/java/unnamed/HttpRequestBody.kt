package unnamed

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import okio.ByteString

/**
 * A request body (JSON text, bytes or a file) usable as a Retrofit `@Body`.
 */
class HttpRequestBody private constructor(private val body: RequestBody) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        body.writeTo(sink)
    }

    companion object {
        @JvmStatic
        fun create(contentType: MediaType?, content: String): HttpRequestBody =
            HttpRequestBody(content.toRequestBody(contentType))

        @JvmStatic
        fun create(contentType: MediaType?, content: ByteString): HttpRequestBody =
            HttpRequestBody(content.toRequestBody(contentType))

        @JvmStatic
        fun create(contentType: MediaType?, content: ByteArray): HttpRequestBody =
            HttpRequestBody(content.toRequestBody(contentType))

        @JvmStatic
        fun create(contentType: MediaType?, file: File): HttpRequestBody =
            HttpRequestBody(file.asRequestBody(contentType))
    }
}
