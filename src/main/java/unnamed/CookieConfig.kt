/*
 * Builds the expires attribute anew on every read, so each cookie gets its own 30-day window from
 * the moment it is set.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Attributes of the cookies the app hands to its web pages.
 */
class CookieConfig {
    companion object {
        private val LIFETIME_MS = TimeUnit.DAYS.toMillis(30)

        /** Expiry of a cookie set now, as an HTTP date (30 days ahead). */
        val expires: String
            get() {
                // Locale.US keeps the day and month names in English, and the GMT zone matches the
                // literal GMT suffix.
                val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                format.timeZone = TimeZone.getTimeZone("GMT")
                return format.format(Date(System.currentTimeMillis() + LIFETIME_MS))
            }
    }
}
