/*
 * Stateless static helpers for message-layer sizing.
 */
package com.cn.cyvonex.vkmessage.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Sizes of the message layer: pad or phone layout, sp to px at a given scaled density.
 */
public class VKMessageSizeUtil {

    public static boolean isPadDevice(Context context) {
        // Masking keeps only the screen-size bits, so large and xlarge screens count as pads and
        // small and normal ones as phones.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int sp2px(float sp, float scaledDensity) {
        // Adding 0.5 before the int cast rounds to nearest: 14 sp at 2.75 gives 38.5 + 0.5 = 39.0,
        // so 39.
        return (int) (sp * scaledDensity + 0.5f);
    }
}
