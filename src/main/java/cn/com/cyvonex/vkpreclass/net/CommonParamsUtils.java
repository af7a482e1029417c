/*
 * Gathers device, app, network and account details as plain strings for request parameters and
 * usage reports. Most getters read a single Android source (Build, PackageManager,
 * ConnectivityManager, DisplayMetrics or Settings) and turn a failure into an empty string, -1 or
 * null. getDeviceId and getUserEnv combine several sources. The first tries several identifiers in
 * turn, and the second calls the other getters and packs their results into a JSON string.
 * getAuthorization joins the parent id and token taken from UserInfoManager. The class keeps no
 * mutable state; its only fields are constants.
 */
package cn.com.cyvonex.vkpreclass.net;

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
import android.webkit.WebView;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;
import cn.com.cyvonex.vkpreclass.utils.NetworkUtils;
import cn.com.cyvonex.vkpreclass.utils.RootUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.app.identy.IdentityManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CommonParamsUtils {
    /**
     * Returned unchanged by getOS.
     */
    private static final String PLATFORM = "a";//平台标识  a代表安卓 i代表 ios
    /**
     * Returned unchanged by getApp.
     */
    private static final String APP = "student-android";// //app标识 student-ios, student-android

    /**
     * 获取Android_ID
     */
    private static String getAndroidId(Context context) {
        // Settings.Secure.getString returns null when no ANDROID_ID is set, and getDeviceId treats
        // that the same as empty.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取Apn
     */
    public static String getApn(Context context) {
        // Returns "" rather than null when the service, the active network or its extra info is
        // missing, so callers can concatenate the result directly.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return "";
        }

        //当前连接的网络接入点名称
        String apn = activeNetInfo.getExtraInfo();
        if (apn == null) {
            return "";
        }
        return apn;
    }

    /**
     * 获取应用的名字
     */
    public static synchronized String getAppName(Context context) {
        // The label is resolved through its resource id, so any failure lands in the catch and
        // yields null. One example is a labelRes of 0, which happens when the label is a literal
        // string.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAuthorization() {
        // Builds three space-separated parts: parent id 123 and token abc give "parent 123 abc".
        // Empty values from UserInfoManager leave double spaces, such as "parent  ".
        return "parent " + UserInfoManager.getParentId() + " " + UserInfoManager.getToken();
    }

    /**
     * 页面分辨率的密度
     */
    public static String getDen(Context context) {
        // Density is the scale factor relative to 160 dpi, rendered by String.valueOf as text such
        // as "3.0".
        float density = context.getResources().getDisplayMetrics().density;
        return String.valueOf(density);
    }

    /**
     * 设备Id
     */
    public static String getDeviceId(Context context) {
        // Tries four sources in order and moves on only while the value is null or empty:
        // IdentityManager, then ANDROID_ID, then the MAC address without colons, then a random
        // UUID. The UUID step always produces a value, but it is neither stored nor reused here,
        // so a device that reaches it gets a new id on every call.
        String deviceId = IdentityManager.getDeviceId(context);
        if (deviceId == null || "".equals(deviceId)) {
            try {
                deviceId = getAndroidId(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (deviceId == null || "".equals(deviceId)) {
            try {
                // "0A:1B:2C:3D:4E:5F" becomes "0A1B2C3D4E5F". If getMacAddress returns null,
                // replace throws a NullPointerException, which the catch absorbs, and deviceId
                // stays empty for the UUID step.
                deviceId = getMacAddress(context).replace(":", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (deviceId == null || "".equals(deviceId)) {
            // Removing the dashes from the 8-4-4-4-12 UUID form leaves 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }

        return deviceId;
    }

    /**
     * 返回页面分辨率的大小 height_width
     * 比如：1920_1080
     */
    public static String getDis(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels + "_" + dm.widthPixels;
    }

    /**
     * 返回第一个非回环的IPv4地址
     */
    public static String getIpAddressString() {
        try {
            // Addresses are checked in the platform's interface enumeration order, so when several
            // interfaces are up, whichever is listed first wins. Returns "" when no address
            // matches or the enumeration throws a SocketException.
            for (Enumeration<NetworkInterface> enNetI =
                 NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements();) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取设备的Mac Address
     */
    public static String getMacAddress(Context context) {
        String macAddress = null;
        StringBuilder buf = new StringBuilder();
        NetworkInterface networkInterface = null;
        try {
            // Only an interface named wlan0, matched case-insensitively, is considered; no other
            // interface's hardware address is ever read.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface current = interfaces.nextElement();
                if (current.getName().equalsIgnoreCase("wlan0")) {
                    networkInterface = current;
                    break;
                }
            }

            // 没有 wlan0 时改用 WifiManager 获取
            if (networkInterface != null) {
                byte[] addr = networkInterface.getHardwareAddress();

                // A wlan0 interface with a null or empty hardware address returns null at once,
                // without trying the WifiManager path below.
                if (addr == null || addr.length == 0) {
                    return null;
                }


                for (byte b : addr) {
                    // %02X prints each byte as two upper-case hex digits and treats negative bytes
                    // as unsigned. For example, bytes 0x0A and 0xFF give "0A:FF:", and the
                    // trailing colon is removed below to leave "0A:FF".
                    buf.append(String.format("%02X:", b));
                }

                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddress = buf.toString();
            }

        } catch (SocketException e) {
        }

        // Reached when wlan0 was not found or the enumeration threw. WifiManager is fetched from
        // the application context rather than the given context.
        if (TextUtils.isEmpty(macAddress)) {

            WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                    .getSystemService(
                            Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                WifiInfo wifiInfo = wifiMgr
                        .getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            }
        }

        return macAddress;
    }

    /**
     * 获取手机厂商
     */
    public static String getMan() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机型号
     */
    public static String getMod() {
        return Build.MODEL;
    }

    /**
     * 获取使用的网络设备信息type
     */
    public static String getNet(Context context) {
        // Encodes the active network as "0" for Wi-Fi, and otherwise as the numeric subtype, so an
        // LTE connection gives "13". No connectivity service or no active network gives "".
        String typeName = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return typeName;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return typeName;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            typeName = "0";
        } else {
            typeName = networkInfo.getSubtype() + "";
        }
        return typeName;
    }

    /**
     * The SDK level as text, for example "29".
     */
    public static String getOVC() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getOS() {
        return PLATFORM;
    }

    /**
     * The user-visible release string; getSystemVersion returns the same value.
     */
    public static String getOVN() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Fixed values in code, not read from PackageManager as getVC and getVN are; getSVN is the
     * dotted form of the same number.
     */
    public static String getSVC() {
        return String.valueOf(191);
    }

    public static String getSVN() {
        return "1.9.1";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;

    }

    /**
     * 获取渠道
     */
    public static String getTn(Context context) {
        return SensorHelper.channel;
    }

    /**
     * 获取Android_ID
     */
    public static String getUID(Context context) {
        // Same lookup as the private getAndroidId, exposed publicly, and it can also return null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserAgent(Context context) {
        // Creates a throwaway WebView to read its default user agent. Android requires WebViews to
        // be created on the UI thread, so callers must be on it.
        WebView webView = new WebView(context);
        return webView.getSettings().getUserAgentString();
    }

    public static String getApp() {
        return APP;
    }

    /**
     * 获取获取用户数据上报
     */
    public static String getUserEnv(Context context, String uid) {
        // Returns a JSON string holding uid, a six-entry array msgl and an object msgdetail. msgl
        // holds, in order: the package name plus version name, a semicolon-separated summary of
        // maker, model, OS version, root state and network type, the local IPv4 address, two fixed
        // device labels, and the literal string "null". msgdetail repeats the model, IP, version,
        // label, package and OS version under named keys.
        JSONObject userinfo = new JSONObject();
        JSONArray msgl = new JSONArray();
        StringBuffer sb;
        String deviceName = context.getPackageName() + " " + CommonParamsUtils.getVersionName(context);//设备唯一名称  手机名称
        msgl.put(deviceName);

        String deviceType = "设备型号: " + CommonParamsUtils.getMan() + "(" + CommonParamsUtils.getMod() + "); ";
        String systemVersion = "系统版本: " + CommonParamsUtils.getSystemVersion() + "; ";
        String root = "root: " + RootUtils.isDeviceRooted() + "; ";
        String network = "当前网络: " + NetworkUtils.getNetworkType(context) + "; ";
        sb = new StringBuffer().append(deviceType).append(systemVersion).append(root).append(network);
        deviceType = sb.toString();
        msgl.put(deviceType);//设备型号, 系统版本, root, 当前网络类型
        msgl.put(CommonParamsUtils.getIpAddressString());//输入上网的IP
        msgl.put("Built-in Microphone");                 //设备麦克风
        msgl.put("前置摄像头");                             //设备摄像头信息
        //备用参数
        msgl.put("null");
        JSONObject msgdetail = new JSONObject();
        // When getAppName returns null, JSONObject.put removes the displayname and appname keys
        // instead of storing a null value.
        try {
            msgdetail.put("device", CommonParamsUtils.getMod());
            msgdetail.put("ip", CommonParamsUtils.getIpAddressString());
            msgdetail.put("buildversion", CommonParamsUtils.getVersionName(context));
            msgdetail.put("displayname", CommonParamsUtils.getAppName(context));
            msgdetail.put("bundleid", context.getPackageName());
            msgdetail.put("osversion", CommonParamsUtils.getSystemVersion());
            msgdetail.put("appname", getAppName(context));
            msgdetail.put("appversion", getVersionName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            userinfo.put("msgl", msgl);
            userinfo.put("uid", uid);
            userinfo.put("msgdetail", msgdetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSONObjectInstrumentation.toString(userinfo);
    }

    /**
     * Returns the installed versionCode as text, or "-1" when the package lookup fails.
     * getVersionCode returns the same value as an int.
     */
    public static String getVC(Context context) {
        int versionCode = -1;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "-1";
        }


        return String.valueOf(versionCode);
    }

    /**
     * Returns "" when the lookup fails. A null versionName from the package info, as when the
     * manifest sets none, is passed through unchanged.
     */
    public static String getVN(Context context) {
        String versionName = "";

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }


        return versionName;
    }

    public static int getVersionCode(Context context) {
        int vcode = -1;

        try {
            vcode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return vcode;
        }

        return vcode;
    }

    /**
     * Behaves like getVN; getUserEnv uses this method for the device name and for msgdetail.
     */
    public static String getVersionName(Context context) {
        String vname = "";

        try {
            vname = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return vname;
        }

        return vname;
    }


}
