/*
 * Static helpers that report facts about the app and device: app label, brand, model, OS release,
 * language, memory, screen size and screen class, and an identifier. getDeviceId asks
 * getMacAddress, which picks interface or Wi-Fi lookups by API level, and falls back to the secure
 * ANDROID_ID setting when no MAC is found. isPhone combines a model list stored through SpUtils
 * with the computed screen diagonal. The phone-support flag is a boolean kept in SpUtils under one
 * key.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.Serializable;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfo2 {

    public static String getAppName(Context context) {
        int labelRes = 0;
        PackageManager pm = context.getPackageManager();
        try {
            // Reads the label resource id from the package's own ApplicationInfo and resolves it
            // as a string; a package lookup failure prints the trace and returns null.
            labelRes = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceId() {
        try {
            String macAddress = getMacAddress(AppContextHolder.getContext());
            // A MAC address is used when it is non-empty; otherwise ANDROID_ID is used. Any
            // exception yields null.
            return TextUtils.isEmpty(macAddress) ? Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID) : macAddress;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDeviceKey(String userId) {
        // Example: model M1, release 10 and user 42 give the key M1:10:42.
        return getModel() +
                ":" +
                getOsVersion() +
                ":" +
                userId;
    }

    /**
     * mac地址获取，兼容版本
     */
    public static String getMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        String mac = "";
        // Below API 23 only the Wi-Fi manager is asked. From API 23 the network interfaces are
        // tried first, and Wi-Fi only if they give nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getWifiMacAddress(context);
        } else {
            mac = getEthernetMacAddress();
            if (TextUtils.isEmpty(mac)) {
                mac = getWifiMacAddress(context);
            }
        }
        return mac;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getEthernetMacAddress() {
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface ni = networkInterfaces.nextElement();
                // Only the first interface named wlan0 or eth0 is used. If its hardware address is
                // null or empty, the search stops there with null rather than trying the other
                // name.
                if ("wlan0".equals(ni.getName()) || "eth0".equals(ni.getName())) {
                    byte[] hardwareAddress = ni.getHardwareAddress();
                    if (hardwareAddress == null || hardwareAddress.length == 0) {
                        break;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // %02X prints a negative byte as its unsigned value, so bytes 0x0A and
                        // 0xFF become 0A:FF:. The trailing colon is then dropped and the text is
                        // lowercased to 0a:ff.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macSerial = buf.toString().toLowerCase(Locale.getDefault());
                    break;
                }
            }
        } catch (Throwable throwable) {
        }
        // Returns null, not "", when no interface matches or anything throws. getMacAddress tests
        // the result with isEmpty, which covers both.
        return macSerial;
    }

    public static String getWifiMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Without ACCESS_WIFI_STATE, or if anything throws, the result is an empty string.
            if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getMacAddress();
            }
        } catch (Throwable throwable) {
        }
        return "";
    }

    public static float getTotalMemoryGb(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Dividing by 10^9 makes the gigabytes decimal: 4,000,000,000 bytes gives 4.0 before
        // FloatUtils.round.
        return FloatUtils.round(memoryInfo.totalMem / 1E09F);
    }

    //获取屏幕尺寸
    public static float getScreenSizeInches(Context context) {
        double screenInches = 0;
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(point);
            } else {
                //这里返回的是屏幕可用高度,也有可能不是我们需要的高度
                display.getSize(point);
            }
            int widthPixels = point.x;
            int heightPixels = point.y;


            // Pixels divided by dots per inch give inches per side, and the diagonal is their
            // Pythagorean sum. For example, 1080 by 1920 at 400 dpi gives 2.7 and 4.8 inches, and
            // sqrt(7.29 + 23.04) is about 5.51. Density comes from the system resources, and any
            // exception leaves 0.
            float x = (widthPixels / displayMetrics.xdpi) * (widthPixels / displayMetrics.xdpi);
            float y = (heightPixels / displayMetrics.ydpi) * (heightPixels / displayMetrics.ydpi);

            screenInches = Math.sqrt(x + y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FloatUtils.round((float) screenInches);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isPhone(Context context) {
        // Example: a model absent from the list on a 6.1 inch screen is a phone; any listed model,
        // or a 7.5 inch screen, is not.
        Serializable serializable = SpUtils.getSerializable(context, "pad_list");
        ArrayList<String> data = serializable != null ? (ArrayList<String>) serializable : null;
        //本地缓存的平板型号中没有这个手机型号(或者本地缓存本身没有数据), 且屏幕尺寸小于7.5英寸
        return (CollectionUtils.isEmpty(data, true) || !data.contains(getModel())) &&
                getScreenSizeInches(context) < 7.5;
    }

    public static boolean isSupportPhone(Context context) {
        return SpUtils.getBoolean(context, "isSupportPhone", false);
    }

    public static boolean isLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // The mask keeps only the size bits of screenLayout; LARGE, XLARGE and any value not
        // listed count as large.
        int sl = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (sl) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                return false;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            default:
                return true;
        }
    }

    public static void setSupportPhone(Context context, boolean isSupportPhone) {
        // Stored under the same key that isSupportPhone reads, which defaults to false until this
        // is called.
        SpUtils.putBoolean(context, "isSupportPhone", isSupportPhone);
    }
}
