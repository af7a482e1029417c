/*
 * String helpers for decimal-to-hex and per-character hex conversion, a 32-character random UUID
 * string, and a byte-length check against a 2048-byte limit.
 */
package unnamed;

import android.text.TextUtils;

import java.util.UUID;

/**
 * String字符处理的工具类
 */
public class StringUtils3 {

    /**
     * 十进制数字转成16进制表示
     */
    public static String decimalToHex(String decimalStr) {
        if (TextUtils.isEmpty(decimalStr)) {
            return "00000000";
        }
        String hexStr;
        try {
            long num = Long.parseLong(decimalStr);
            // Results are not zero-padded and negatives come out in two's complement: "255" gives
            // "ff", "-1" gives sixteen f digits.
            hexStr = Long.toHexString(num);
        } catch (Exception e) {
            return "00000000";
        }
        return hexStr;
    }

    /**
     * 字符串转成16进制表示
     */
    public static String stringToHex(String str) {
        String hexStr = "";
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            // Each char adds its code unit in hex with no padding, so "A\n" gives "41a"; a null
            // str throws NullPointerException.
            hexStr = hexStr + Integer.toHexString(temp);
        }
        return hexStr;
    }

    /**
     * 获取32位随机字符串
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 字符串日志的最大长度 2KB
     */
    private static final int MAX_LOG_LENGTH = 1024 * 2;

    /**
     * 判断字符串的长度是否在最大的长度以内
     */
    public static boolean isValidLength(String logContext) {
        if (TextUtils.isEmpty(logContext)) {
            return false;
        }
        // Counts bytes in the platform default charset, UTF-8 on Android, so a CJK character
        // counts as 3 bytes toward the limit.
        int logContextSize = logContext.getBytes().length;
        return logContextSize <= MAX_LOG_LENGTH;
    }
}
