/*
 * Gathers what is sent to web pages about the device and the app. Request parameters come from
 * NetworkConfig, while headers and the info map are read from Build, the display metrics and the
 * package manager. Every map is a new LinkedHashMap, so callers own it and it keeps the order in
 * which entries were written.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the app tells its web pages about the device and itself (cookie appEnv).
 */
public class DeviceInfoProvider {

    /** The device and app query parameters requests carry: those the app's requests already do. */
    public Map<String, String> getCommonRequestParams(Context context) {
        // The copy lets a caller add or remove parameters without changing the map that
        // NetworkConfig returns.
        return new LinkedHashMap<>(NetworkConfig.getCommonParams());
    }

    /** Headers naming the device: platform, system version, brand and model. */
    public Map<String, String> getHeaders() {
        // LinkedHashMap keeps insertion order, so the headers come out in the order written below.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("platform", "android");
        headers.put("osVersion", Build.VERSION.RELEASE);
        headers.put("brand", Build.BRAND);
        headers.put("model", Build.MODEL);
        return headers;
    }

    /**
     * Builds an ordered map of device and app facts; values keep their own types (SDK level and
     * pixel sizes as Integer, density as Float) for whoever serializes them.
     */
    public Map<String, Object> getInfo(Context context) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("platform", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.put("screenWidth", metrics.widthPixels);
        info.put("screenHeight", metrics.heightPixels);
        info.put("density", metrics.density);
        info.put("packageName", context.getPackageName());
        // If the package info cannot be read, appVersion and appVersionCode are left out and the
        // entries already added stay in place.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("appVersion", packageInfo.versionName);
            info.put("appVersionCode", packageInfo.versionCode);
        } catch (Exception ignored) {
        }
        return info;
    }
}
