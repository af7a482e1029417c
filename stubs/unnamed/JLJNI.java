// Stand-in for the native encryption library (JNI) the login code encrypts phone numbers and
// passwords with before sending them. Its native code can't be had; this plain stand-in writes no
// cipher and hands the text on as it is (the server stand-ins read it as sent).
package unnamed;

public final class JLJNI {

    private JLJNI() {
    }

    /**
     * The text to send for plain; null when there is nothing to encrypt.
     */
    public static String encrypt(String plain) {
        return plain;
    }
}
