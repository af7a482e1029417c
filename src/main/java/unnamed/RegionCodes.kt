/*
 * Builds the map from calling code to regions once, on first use; Kotlin's lazy makes that first
 * build thread-safe.
 */
package unnamed

import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Region codes (ISO 3166, e.g. "CN") per calling code, from libphonenumber's metadata.
 */
object RegionCodes {
    private val map: Map<Int, List<String>> by lazy {
        val util = PhoneNumberUtil.getInstance()
        // Keys are the library's supported calling codes, e.g. 44 maps to a list that starts with
        // "GB".
        util.supportedCallingCodes.associateWith { util.getRegionCodesForCountryCode(it) }
    }

    @JvmStatic
    fun byCountryCode(): Map<Int, List<String>> = map
}
