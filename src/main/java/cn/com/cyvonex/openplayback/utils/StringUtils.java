/*
 * Returns true for null or zero length, so a string of spaces counts as non-empty.
 */
package cn.com.cyvonex.openplayback.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence strs) {
        return strs == null || strs.length() == 0;
    }
}
