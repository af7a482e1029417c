/*
 * Hashes a device id to MD5 hex: each of the 16 digest bytes of the id's UTF-8 text becomes two
 * lower-case digits, so 0x0f gives "0f" and a negative byte is written as its unsigned value, such
 * as -1 giving "ff".
 */
package unnamed

import java.security.MessageDigest

/** Device ids leave the app only hashed: the MD5 of the id as 32 lower-case hex digits ("" for none). */
object DeviceIdHasher {
    @JvmStatic
    fun hash(id: String?): String {
        if (id.isNullOrEmpty()) {
            return ""
        }
        return MessageDigest.getInstance("MD5").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
