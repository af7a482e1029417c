/*
 * Builds the two legal page addresses from one host constant. The one-tap login page's first and
 * second links return exactly the user agreement and privacy policy addresses, so changing either
 * base function changes both.
 */
package unnamed

/**
 * Addresses of the legal pages shown in the in-app browser: the user agreement and the privacy
 * policy. The web host is a placeholder; nothing in the app fetches these pages itself.
 */
object PrivacyUrls {
    private const val WEB_HOST = "https://m.app.example/"

    @JvmStatic
    fun userAgreementUrl() = WEB_HOST + "agreement/user"

    @JvmStatic
    fun privacyPolicyUrl() = WEB_HOST + "agreement/privacy"

    /** First agreement of the one-tap login page: the user agreement. */
    @JvmStatic
    fun privacyOneUrl() = userAgreementUrl()

    /** Second agreement of the one-tap login page: the privacy policy. */
    @JvmStatic
    fun privacyTwoUrl() = privacyPolicyUrl()
}
