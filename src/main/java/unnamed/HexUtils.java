/*
 * Converts a range of bytes to uppercase hex text, two characters per byte, and exposes the
 * BuildConfig DEBUG flag.
 */
package unnamed;

import android.content.Context;

public class HexUtils {
    public static final char[] HEX_DIGITS  = "0123456789ABCDEF".toCharArray();

    /**
     * Reads bytes[pos] through bytes[pos + length - 1]; a range past the array end throws
     * ArrayIndexOutOfBoundsException, and length 0 returns an empty string.
     */
    public static String toHex(byte[] bytes, int pos, int length) {

        StringBuilder buf = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so octet >> 4 stays
            // within 0..15; 255 gives "FF".
            int octet = bytes[pos + i] & 0xff;
            buf.append(HEX_DIGITS[octet >> 4]).append(HEX_DIGITS[octet & 0xf]);
        }

        return buf.toString();
    }

    /**
     * The context argument is ignored; the result is BuildConfig.DEBUG alone.
     */
    public static boolean isDebugEnabled(Context context) {
        return (BuildConfig.DEBUG);
    }
}
