/*
 * Thin wrapper that passes the pad check to VKMessageSizeUtil, so both layers give the same answer
 * for a device.
 */
package cn.com.cyvonex.lightning.utils;

import android.content.Context;

import com.cn.cyvonex.vkmessage.utils.VKMessageSizeUtil;

/**
 * Pad or phone: the room lays out its panels by it (the same rule as the message layer's).
 */
public class DeviceModelUtils {

    public static boolean isPadDevice(Context context) {
        return VKMessageSizeUtil.isPadDevice(context);
    }
}
