/*
 * Treats null or zero-length text as empty. Whitespace-only text counts as not empty.
 */
package cn.com.cyvonex.majorplayback.utils;

public class StringUtils {
  public static boolean isEmpty(CharSequence text) {
    return (text == null) || (text.length() == 0);
  }
}
