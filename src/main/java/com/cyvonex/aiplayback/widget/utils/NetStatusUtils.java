/*
 * Each query reads the active network from ConnectivityManager afresh. Nothing is cached except
 * isAllowMobile, a static flag that is false again after the process restarts.
 */
package com.cyvonex.aiplayback.widget.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network as the replay page is told it: 1 Wi-Fi (or other non-mobile), 2 mobile
 * data, 0 none. isAllowMobile: the user agreed to play on mobile data (for this process).
 */
public class NetStatusUtils {
    public static boolean isAllowMobile = false;

    private static NetworkInfo active(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is missing or no network is active; callers treat both as
        // no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNet(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getNetType(Context context) {
        if (!isNetWorkAvailable(context)) return 0;
        // Anything connected that is not TYPE_MOBILE, such as Ethernet, counts as 1.
        return isMobileNet(context) ? 2 : 1;
    }
}
