/*
 * Static helpers that collect facts about the device, the app and the network as strings for
 * reporting. They cover package version data, screen size and density, build fields, network type,
 * a local IPv4 address, the wlan MAC address, the manifest channel, the WebView user agent and a
 * device id. getDeviceId tries IdentityManager first, then getMacAddress, then a random UUID.
 * getSizeRatio uses getDisplaySize to turn a pixel offset into a fraction of the screen. No state
 * is kept, and several lookups return "" or -1 on failure instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.playback.utils.gesture.Orientation;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class GestureOffsetHelper {


    /**
     * The four methods starting here return fixed strings and read nothing from the device.
     */
    public static String getMajorClassName() {
        return "HerculesMajorClassParent";
    }

    public static String getSdkVersionName() {
        return "2.4.3";
    }

    public static String getProductCode() {
        return "a";
    }

    public static String getPlatformName() {
        return "parent-android";
    }

    /**
     * Returns -1 only when the package lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        int code = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return code;
    }


    /**
     * Returns "" only when the lookup throws; otherwise it returns whatever versionName holds.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    /**
     * 屏幕分辨率 String类型, 格式为:高_宽
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics screenMetrics = context.getResources().getDisplayMetrics();
        // Example: a display 1920 pixels high and 1080 wide gives "1920_1080". The values follow
        // the current orientation of the resources.
        return screenMetrics.heightPixels + "_" + screenMetrics.widthPixels;
    }

    /**
     * 连接网络的类型 String类型
     * 0 : WIFI网络
     * 其他 : NetworkInfo的子类型
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) return "";
            // Any non-wifi connection returns its subtype number as text, e.g. a mobile LTE link
            // with subtype 13 gives "13".
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "0";
                default:
                    return String.valueOf(info.getSubtype());
            }
        }
    }

    /**
     * Each missing piece, whether the service, the active network or its extra info, yields ""
     * instead of null.
     */
    public static String getNetworkExtraInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        }

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return "";
        }

        String extraInfo = activeNetworkInfo.getExtraInfo();
        if (extraInfo == null) {
            return "";
        }

        return extraInfo;
    }

    public static String getDensity(Context context) {
        // Example: a density of 3.0 gives "3.0".
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    /**
     * 操作系统的版本号 String类型
     * 比如:4.4.2 9.2.1
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * SDK版本号 String类型
     * 比如:14
     */
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * 手机厂商 String类型
     * 比如:Xiaomi
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 手机型号 String类型
     * 比如:MI 4LTE
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 设备标识,依次取IdentityManager的标识和mac地址,都没有时使用uuid代替 String类型
     * 比如:1233544232(位数不定)
     */
    public static String getDeviceId(Context context) {

        String deviceId = null;
        //1. IdentityManager
        try {
            // Exceptions are printed and swallowed, so a failing identity lookup falls through to
            // the MAC step.
            deviceId = IdentityManager.getDeviceId(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //2. mac地址
        if (deviceId == null || "".equals(deviceId)) {
            try {
                // If getMacAddress returns null, replace throws and the catch below leaves
                // deviceId null, so the UUID step still runs.
                deviceId = getMacAddress(context).replace(":", "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //3. uuid
        if (deviceId == null || "".equals(deviceId)) {
            // This is 32 hex characters, newly generated on every call, so the id is not stable
            // across calls when both earlier steps fail.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }

    /**
     * 应用的版本名称 String类型
     * 比如:2.3
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    /**
     * 应用的版本号 String类型
     * 比如:28
     */
    public static String getVersionCodeString(Context context) {
        int verCode;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "-1" on failure, matching the int version of this lookup.
            return "-1";
        }
        return String.valueOf(verCode);
    }

    public static String getUserAgent(Context context) {
        // A new WebView is built on every call only to read its default user agent. Android
        // requires WebView creation on the main thread.
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        return settings.getUserAgentString();
    }

    /**
     * 渠道名(从AndroidManifest里读取的) String类型
     * 比如:baidu
     */
    public static String getChannel(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception ignore) {
            //ignore exception
        }
        // A missing "channel" key also gives "".
        return metaData != null ? metaData.getString("channel", "") : "";
    }

    /**
     * 获取偏移量与屏幕尺寸的比值
     *
     * @param orientation 竖屏用y轴的值, 横屏用x轴的值
     */
    public static float getSizeRatio(Context context, float offSet, Orientation orientation) {

        // Example: a horizontal offset of 540 on a display 1080 wide gives 0.5. If getDisplaySize
        // returns 0,0, float division gives Infinity or NaN instead of throwing.
        int displaySize = 0;
        switch (orientation) {
            case Vertical:
                displaySize = getDisplaySize(context).y;
                break;
            case Horizontal:
                displaySize = getDisplaySize(context).x;
                break;
            default:
                // Any other Orientation value returns 0 without reading the display.
                return 0;

        }

        return offSet / displaySize;
    }

    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm != null) {
            // Fills the point in place; it stays 0,0 when no WindowManager is available.
            wm.getDefaultDisplay().getSize(point);
        }
        return point;
    }

    public static String getLocalIpAddress() {
        String address = "";
        try {
            Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
            // The first non-loopback IPv4 address in enumeration order wins. If there is none the
            // result is "".
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    //返回枚举集合中的下一个IP地址信息
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    //只取非回送的IPv4地址
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        address = inetAddress.getHostAddress();
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * 获取WIFI下的Mac
     * 以防无法获取,使用wifiManager替代
     */
    public static String getMacAddress(Context context) {
        String macAddress = null;
        StringBuilder buf = new StringBuilder();
        NetworkInterface networkInterface = null;
        try {

            // The loop stops with networkInterface set to wlan0; every other interface is reset to
            // null, so a non-null value after the loop means wlan0 was found.
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
                    .getNetworkInterfaces(); networkInterfaces
                         .hasMoreElements(); ) {
                networkInterface = networkInterfaces.nextElement();

                //只获取WLAN下的mac地址
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    break;
                } else {
                    networkInterface = null;
                    continue;
                }

            }
            if (networkInterface != null) {
                byte[] addr = networkInterface.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    // An empty or missing hardware address returns null at once, skipping the
                    // WifiManager fallback below.
                    return null;
                }
                for (byte b : addr) {
                    // Example: bytes 0x0A and 0xFF build "0A:FF:", and the trailing colon is
                    // removed next to give "0A:FF".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddress = buf.toString();
            }
        } catch (SocketException e) {
            // 忽略, 下面使用wifiManager获取
        }
        // The fallback runs when wlan0 is absent or the interface enumeration threw.
        if (TextUtils.isEmpty(macAddress)) {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                                                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                macAddress = info.getMacAddress();
            }
        }
        return macAddress;
    }
}
