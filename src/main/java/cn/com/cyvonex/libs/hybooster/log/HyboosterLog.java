package cn.com.cyvonex.libs.hybooster.log;

import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.hybooster.HyBooster;

/**
 * 日志打印
 */
public class HyboosterLog {

    private static final String TAG = "HyboosterLog";

    /**
     * Returns at once for null or empty messages; otherwise logs while the debug model is on.
     */
    public static void print(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        if (HyBooster.getInstance().getDebugModel()) Log.d(TAG, msg);
    }
}
