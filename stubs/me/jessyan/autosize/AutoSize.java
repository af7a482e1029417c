package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): scales an activity's density so
 * that the screen's width (or height) measures the screen's design size in dp.
 */
public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensityOfCustomAdapt(Activity activity, CustomAdapt customAdapt) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float designSize = customAdapt.getSizeInDp();
        // A design size of zero or less leaves the density unchanged here, whereas AndroidAutoSize
        // falls back to its configured design width or height.
        if (designSize <= 0) {
            return;
        }
        int screenSize = customAdapt.isBaseOnWidth() ? metrics.widthPixels : metrics.heightPixels;
        float density = screenSize / designSize;
        float scale = metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * scale;
    }
}
