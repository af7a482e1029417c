/*
 * Static helpers for the player views. They format positions as time text, walk ContextWrapper
 * chains to find the hosting Activity, and set the decor view's system UI flags for full screen.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.util.Locale;

/**
 * Small helpers of the player: time text, the activity behind a context, navigation keys.
 */
public class CommonUtil {

    /**
     * 65 000 ms gives "01:05"; an hour or more gives "1:01:05".
     */
    public static String stringForTime(long timeMs) {
        // Non-positive times, and any time from 24 hours up (such as 86 400 000 ms), show as
        // 00:00.
        if (timeMs <= 0 || timeMs >= 24L * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped. For example, 3 725 000 ms is 3725 s, which is 1 hour, 2 minutes
        // and 5 seconds, printed as 1:02:05.
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            // Unwraps one layer per call. A themed wrapper around an Activity returns that
            // Activity, while a chain that ends in a non-Activity base returns null.
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void hideNavKey(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            // Immersive sticky keeps the bars hidden again after a swipe shows them briefly.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * The caller passes the flag set to restore, such as one saved before calling hideNavKey.
     */
    public static void showNavKey(Context context, int systemUiVisibility) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }
}
