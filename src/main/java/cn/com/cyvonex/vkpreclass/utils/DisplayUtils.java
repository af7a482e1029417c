/*
 * Multiplies by screen density and adds 0.5 before truncating, which rounds to nearest: 10 dp at
 * density 2.75 gives 27.5 + 0.5, so 28 px.
 */
package cn.com.cyvonex.vkpreclass.utils;

import android.content.Context;

/**
 * dp to pixels for the preview room's views.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
