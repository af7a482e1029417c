package cn.com.cyvonex.libs.hybooster.log;

import android.text.TextUtils;

import cn.com.cyvonex.libs.hybooster.HyBooster;

/**
 * 日志打印
 */
public class HyboosterLog {

    private static final String TAG = "HyboosterLog";

    /**
     * Returns at once for null or empty messages; otherwise only reads the debug model and prints
     * nothing.
     */
    public static void print(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        HyBooster.getInstance().getDebugModel();
    }
}
