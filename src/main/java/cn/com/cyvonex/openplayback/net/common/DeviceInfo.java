/*
 * Static helpers that read device, OS, network, app and account details and return them as strings
 * for the request maps built by CommonParams2. Most lookups fall back to an empty string, "-1",
 * null or a random id instead of throwing. getDeviceId chains three sources: the Android ID, the
 * MAC address from getMacAddress, and finally a random UUID. Several getters return fixed strings
 * that act as constant parameters.
 */
package cn.com.cyvonex.openplayback.net.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;
import com.cyvonex.vipenglish.account.AccountAccessor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo {

    // 安卓系统版本
    public static String getOsVersion() {
        // User-visible release string, sent as "ovn"; getSdkVersion supplies the numeric API level
        // as "ovc".
        return Build.VERSION.RELEASE;
    }

    // 安卓系统sdk版本号
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    //屏幕尺寸
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // Height comes before width, e.g. a 1920-wide, 1200-tall display gives "1200_1920". The
        // pixel sizes come from the current DisplayMetrics.
        return h_screen + "_" + w_screen;
    }

    public static String getScreenDensity(Context context) {
        // The float scale factor as text, e.g. 2.0 becomes "2.0".
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns "" when there is no connectivity service or no active network. Wi-Fi returns "0",
     * and any other type returns its numeric subtype, e.g. a subtype of 13 becomes "13".
     */
    public static String getNetworkType(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return "";
        }
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "0";
        }
        return String.valueOf(activeNetInfo.getSubtype());
    }

    /**
     * Returns "" in the same no-service and no-network cases as getNetworkType, and also when the
     * active network has no extra info.
     */
    public static String getNetworkExtraInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return "";
        }
        String extraInfo = activeNetInfo.getExtraInfo();
        if (extraInfo == null) {
            extraInfo = "";
        }
        return extraInfo;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Creates a temporary WebView only to read its default user-agent string, then destroys it.
     */
    public static String getUserAgent(Context context) {
        WebView webview = new WebView(context);
        WebSettings webSettings = webview.getSettings();
        String userAgent = webSettings.getUserAgentString();
        webview.destroy();
        return userAgent;
    }

    /**
     * Scans the interfaces for one named wlan0 and formats its hardware address as uppercase hex
     * pairs. If that interface reports no address, it returns null at once and skips the Wi-Fi
     * fallback.
     */
    public static String getMacAddress(Context context) {
        String macaddress = null;
        // 无线网卡 MAC 地址
        try {
            for (Enumeration<NetworkInterface> enList = NetworkInterface.getNetworkInterfaces(); enList
                    .hasMoreElements(); ) {
                NetworkInterface netCard = enList.nextElement();

                // 如果是无线网卡
                if (netCard.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = netCard.getHardwareAddress();
                    if (mac == null || mac.length == 0) {
                        return null;
                    }

                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02X prints a negative byte as unsigned, e.g. a byte of -85 becomes
                        // "AB:". The trailing colon is removed below, so bytes 0x0A and 0xAB end
                        // up as "0A:AB".
                        sb.append(String.format("%02X:", b));
                    }

                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    macaddress = sb.toString();
                    break;
                }
            }
        } catch (SocketException ex) {

        }

        // wifi下
        if (TextUtils.isEmpty(macaddress)) {
            // Reached when no wlan0 was found or the scan threw SocketException; asks WifiManager
            // for the connected network's MAC instead.
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                macaddress = info.getMacAddress();
            }
        }
        return macaddress;
    }

    private static String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Tries the Android ID first, then the MAC address with colons removed, then a random UUID.
     * Each step runs only if the previous one produced null or "".
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;

        try {
            deviceId = readAndroidId(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        if (deviceId == null || "".equals(deviceId)) {
            try {
                String mac = getMacAddress(context);
                // If getMacAddress returns null, replace throws, the catch absorbs it, and control
                // moves on to the UUID step.
                deviceId = mac.replace(":", "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (deviceId == null || "".equals(deviceId)) {
            // Produces 32 hex characters with no dashes, and a different value on every call that
            // reaches this point.
            return UUID.randomUUID().toString().replace("-", "");
        }

        return deviceId;
    }


    /**
     * 获取应用程序名称
     */
    public static String getAppName() {
        // Fixed value sent as the "app" query parameter.
        return "student-android";
    }

    /**
     * [获取应用程序版本名称信息]
     */
    public static String getAppVersionName(Context context) {
        // Returns "" when the package lookup fails.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * [获取应用程序版本号信息]
     */
    public static String getAppVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Used when the package lookup fails, so callers always get a string.
        return "-1";
    }

    /**
     * android手机厂商
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 渠道号
     */
    public static String getChannel(Context context) {
        // The context is not used; the value is read from a static field of SensorHelper.
        return SensorHelper.channel;
    }

    public static String getLibVersionCode() {
        // Fixed value sent as the "svc" query parameter, next to getProjectName's "svn".
        return "2.0.1";
    }

    public static String getProjectName() {
        return "Hercules-1Vn-Study";
    }

    /**
     * 安卓操作系统a
     */
    public static String getOsName() {
        // Fixed value sent as the "os" query parameter.
        return "a";
    }

    /**
     * 设备类型
     */
    public static String getDeviceType() {
        // Fixed value sent as "deviceTypeEnum", marking requests as coming from an Android pad.
        return "ANDROID_PAD";
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * [获取当前手机IP]
     */
    public static String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address in interface enumeration order. Returns ""
        // if none is found or listing the interfaces throws.
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();

                for (Enumeration ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) ipAddr.nextElement();

                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static String getParentAccount(){
        // Format is "parent <parent id> <token>"; null values appear as the text "null".
        return "parent " + AccountAccessor.getInstance().getParentId() + " " +  AccountAccessor.getInstance().getToken();
    }

}
