/*
 * Static helpers that gather device, app and network facts as strings for request parameters and
 * headers. Most of them query Android services or Build fields on every call and cache nothing;
 * five return fixed strings, and the Authorization value joins two values read from Credentials.
 * Failures usually become an empty string, -1 or null instead of an exception, while getRequestId
 * ends with a random UUID, so it never returns null.
 */
package cn.com.cyvonex.majorplayback.net.common;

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
import cn.com.cyvonex.majorplayback.app.Credentials;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Android id, falling back to the Wi-Fi MAC address and then to a random UUID.
     */
    public static String getRequestId(Context context) {
        String requestId = null;
        try {
            // Settings.Secure.getString returns null when no Android id is stored, which moves on
            // to the MAC step.
            requestId = readAndroidId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestId == null || "".equals(requestId)) {
            try {
                // A null MAC makes replace throw; the catch absorbs it and leaves requestId
                // unchanged, so the UUID step runs. With a MAC the colons go, e.g.
                // 0A:1B:2C:3D:4E:5F becomes 0A1B2C3D4E5F.
                requestId = getMacAddress(context).replace(":", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestId == null || "".equals(requestId)) {
            // With the dashes removed, 32 hex characters remain; a new value is drawn each time
            // this step is reached.
            requestId = UUID.randomUUID().toString().replace("-", "");
        }
        return requestId;
    }


    /**
     * Hardware address of wlan0, or the one reported by WifiManager if none was found.
     */
    public static String getMacAddress(Context context) {
        String strMacAddr = null;
        try {
            // Only the interface named wlan0 counts, and the search stops at the first match.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // A wlan0 with no hardware address returns null at once, skipping the
                    // WifiManager step below.
                    if (macBytes == null || macBytes.length == 0) {
                        return null;
                    }
                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, so six bytes
                        // give 18 characters; cutting the trailing colon leaves 17.
                        macBuilder.append(String.format("%02X:", b));
                    }

                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    strMacAddr = macBuilder.toString();
                    break;
                }
            }
        } catch (SocketException ex) {
        }
        
        // Reached when no wlan0 interface exists or the interface listing threw SocketException.
        if(TextUtils.isEmpty(strMacAddr)){
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager!=null){
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                strMacAddr = wifiInfo.getMacAddress();
            }
        }
        return strMacAddr;
    }


    public static String getUserAgent(Context context) {
        // A throwaway WebView is built only to read its default user agent and is destroyed right
        // after; every call pays that cost again.
        WebView webview = new WebView(context);
        WebSettings settings = webview.getSettings();
        String userAgent = settings.getUserAgentString();
        webview.destroy();
        return userAgent;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getChannel(Context context) {
        // Ignores the context and returns SensorHelper's static channel field as it stands at call
        // time.
        return SensorHelper.channel;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }


    public static String getAppVersionCode(Context context) {
        // Stays -1 when the package lookup fails, which is sent as the string "-1".
        int versionCode = -1;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return String.valueOf(versionCode);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }


    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Height comes first: a landscape screen 1920 wide and 1200 tall gives "1200_1920".
        return height + "_" + width;
    }

    public static String getScreenDensity(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return String.valueOf(scale);
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        // Wi-Fi maps to "0"; any other type sends its subtype number as text, so a non-Wi-Fi
        // network with subtype 0 also gives "0".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "0" : String.valueOf(info.getSubtype());
    }


    public static String getNetworkExtraInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        String extraInfo = info.getExtraInfo();
        // Never returns null: no manager, no active network and no extra info each give "".
        return extraInfo == null ? "" : extraInfo;
    }

    private static String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceTypeEnum() {
        // This and the next four methods return fixed strings, so these request values are the
        // same on every device.
        return "ANDROID_PAD";
    }

    public static String getAppName() {
        return "student-android";
    }

    public static String getOsType() {
        return "a";
    }

    public static String getSdkVersionName() {
        return "2.0.1";

    }

    public static String getServiceName() {
        return "Hercules-1V1-Study";
    }

    /**
     * Authorization content
     */
    public static String getParentInfo() {
        // Java concatenation writes a null part as the text null, so a missing id or token still
        // yields a three-part string.
        return "parent " + Credentials.getPlatformId() + " " + Credentials.getPlatformToken();
    }


    public static String getClientIp() {

        try {
            // Returns the first non-loopback IPv4 address in the order the system lists
            // interfaces, so when several networks are up the choice depends on that order; IPv6
            // addresses are skipped.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (inetAddress instanceof Inet4Address) {
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // Also returned when no interface has a non-loopback IPv4 address.
        return "";
    }

}
