/*
 * Collects device, app and network facts as strings for request parameters and diagnostics. Most
 * getters are independent static reads of Build, PackageManager, DisplayMetrics,
 * ConnectivityManager or Settings. getDeviceId tries an identity service, then the Android ID,
 * then the wlan MAC, then a random UUID, stopping at the first non-empty value. getUserEnv
 * combines several getters into one JSON report, and getAuthorization combines the UserInfoManager
 * credentials. No state is kept between calls.
 */
package cn.com.cyvonex.lightning.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

/**
 * 初始化公共请求参数
 */
@Instrumented
public class CommonParamsUtils {

    public static String getAuthorization() {
        // Produces "parent <parentId> <token>" with single spaces between the parts. If either
        // getter returns null, the text "null" appears in its place.
        return "parent " + UserInfoManager.getParentId() + " " + UserInfoManager.getToken();
    }


    /**
     * get density from mobile phone
     *
     * @param context
     * @return String den
     */
    public static String getDen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The density is the float scale factor as text; for example, 2.0 gives "2.0".
        return String.valueOf(dm.density);

    }


    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取唯一标识
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        deviceId = IdentityManager.getDeviceId(context);
        // Each fallback step runs only while the id is still null or empty, so earlier sources
        // take priority.
        if (deviceId == null || "".equals(deviceId)) {
            try {
                deviceId = getAndroidId(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceId == null || "".equals(deviceId)) {
            try {
                deviceId = getMacAddress(context);
                // If getMacAddress returns null, replace throws a NullPointerException. That
                // exception is caught and the id stays null, so the UUID step below runs.
                deviceId = deviceId.replace(":", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (deviceId == null || "".equals(deviceId)) {
            // As a last resort, a 36-character UUID minus its four hyphens gives 32 hex
            // characters. It is new on every call, so it is not stable across calls.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }

        return deviceId;
    }


    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIpAddressString() {
        // Returns the first non-loopback IPv4 address in interface enumeration order and skips
        // IPv6 addresses. It returns "" when none is found or when listing the interfaces throws a
        // SocketException.
        try {
            for (Enumeration<NetworkInterface> enNetI =
                         NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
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

    public static String getMacAddress(Context context) {
        // wifi mac地址
        String wifiMac = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                // Only the interface named wlan0 (in any letter case) is read, and the loop breaks
                // after it.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        // If wlan0 has no hardware address, the method returns null at once and
                        // skips the WifiManager fallback.
                        return null;
                    }

                    StringBuilder builder = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon. Six bytes give
                        // 18 characters, and removing the trailing colon leaves 17.
                        builder.append(String.format("%02X:", b));
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    wifiMac = builder.toString();
                    break;
                }

            }
        } catch (SocketException e) {
            // fall back to WifiManager below
        }
        // WifiManager is consulted only when the interface scan produced nothing.
        if (TextUtils.isEmpty(wifiMac)) {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (null != wifiMgr) {
                wifiMac = wifiMgr.getConnectionInfo().getMacAddress();
            }
        }
        return wifiMac;
    }

    public static String getUserAgent(Context context) {
        // A new WebView is created on every call just to read its default user-agent string.
        WebView web = new WebView(context);
        return web.getSettings().getUserAgentString();
    }

    /**
     * 获取应用名称
     *
     * @param context
     * @return
     */
    public static synchronized String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager mPackageManager = context.getPackageManager();
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
            // The label resource id is resolved through the app's own resources. Any failure,
            // including a missing label, is caught and null is returned.
            int labelRes = mPackageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getUserEnv(Context context, String tid) {
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();


        // The msgl array holds six entries in a fixed order: package and version, a device
        // summary, the IP, and then three fixed strings for microphone, camera and video buffer.
        String version = context.getPackageName() + " " + getVersionName(context);
        jsonArray.put(version);
        String main = "设备型号: " + getMan() + "(" + getMod() + "); " + "系统版本: " + getSystemVersion()
                + "; " + "root: " + RootUtils.isDeviceRooted() + "; " + "当前网络: " +
                NetworkUtils.getNetworkType(context) + "; ";
        jsonArray.put(main);
        String wifiIp = getIpAddressString();
        jsonArray.put(wifiIp);
        String mic = "Built-in Microphone";
        jsonArray.put(mic);
        String camera = "前置摄像头";
        jsonArray.put(camera);
        // This is the text "null", not a JSON null.
        String videoBuffer = "null";
        jsonArray.put(videoBuffer);
            

        JSONObject msgdetailJSONObject = new JSONObject();
        try {
            msgdetailJSONObject.put("device", getMod());
            msgdetailJSONObject.put("ip", getIpAddressString());
            msgdetailJSONObject.put("buildversion", getVersionName(context));
            // getAppName and getVersionName are each called twice here, and every call queries
            // PackageManager again.
            msgdetailJSONObject.put("displayname", getAppName(context));
            msgdetailJSONObject.put("bundleid", context.getPackageName());
            msgdetailJSONObject.put("osversion", getSystemVersion());
            msgdetailJSONObject.put("appname", getAppName(context));
            msgdetailJSONObject.put("appversion", getVersionName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("msgl", jsonArray);
            // tid is stored under the "uid" key. A null tid leaves the key out, because
            // JSONObject.put removes a key when given a null value.
            jsonObject.put("uid", tid);
            jsonObject.put("msgdetail", msgdetailJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is serialized through JSONObjectInstrumentation rather than by calling its
        // own toString.
        return JSONObjectInstrumentation.toString(jsonObject);
    }

    public static String getVN(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, getVN returns "", while getVC returns "-1" as text.
            return "";
        }
        return versionName;
    }

    public static String getVC(Context context) {
        int versionCode;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "-1";
        }
        return String.valueOf(versionCode);
    }

    public static String getTn(Context context) {
        // The channel is read from a static field on SensorHelper, and the context argument is not
        // used.
        return SensorHelper.channel;
    }

    public static String getOS() {
        // getOS, getApp, getSVN and getSVC return fixed literals rather than values read from the
        // package.
        return "a";
    }

    public static String getMod() {
        return Build.MODEL;
    }

    public static String getApp() {
        return "Androidpad";
    }

    public static String getSVN() {
        return "2.2.2";
    }

    public static String getOVN() {
        return Build.VERSION.RELEASE;
    }

    public static String getMan() {
        return Build.MANUFACTURER;
    }

    public static String getSVC() {
        return String.valueOf(222);
    }

    public static String getOVC() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getUID(Context context) {
        // This is the same Settings query as getAndroidId.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDis(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes before width; for example, a screen 1920 pixels tall and 1200 wide gives
        // "1920_1200".
        return dm.heightPixels + "_" + dm.widthPixels;
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return versionName;
    }

    /**
     * 获取版本代码
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        return versionCode;
    }

    /**
     * SVN 版本比较
     *
     * @param version1
     * @param version2
     * @return -1version1版本小， 1version2版本小， 0两个版本相等
     */
    public static int compareVersion(String version1, String version2) {
        // Equal strings return 0 before any splitting takes place.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        while (idx < minLength
                && (diff = Integer.parseInt(version1Array[idx]) - Integer.parseInt(version2Array[idx])) == 0) {
            ++idx;
        }

        if (diff != 0) {
            return (diff > 0) ? 1 : -1;
        } else {
            for (int i = idx; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = idx; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        }
    }

    /**
     * get apn from mobile phone
     *
     * @param context
     * @return String apn
     */
    public static String getApn(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return "";
        }

        // Reads the extra info of the active network. The method returns "" when the service, the
        // active network or the extra info is missing.
        String apn = activeNetInfo.getExtraInfo();
        if (apn == null) {
            return "";
        }
        return apn;
    }


    /**
     * get net work type
     *
     * @param context
     * @return String net
     */
    public static String getNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String net = "";
        if (connectivityManager == null) {
            return net;
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return net;
        }

        int curNet = activeNetInfo.getType();
        // Wi-Fi is reported as "0". Any other network reports its subtype number as text; for
        // example, the LTE subtype 13 gives "13".
        if (curNet == ConnectivityManager.TYPE_WIFI) {
            net = "0";
        } else {
            net = String.valueOf(activeNetInfo.getSubtype());
        }
        return net;
    }





}
