/*
 * Static fields hold SDK switches, the signing algorithm name and the server host; they are shared
 * across the process and any caller can write them. The two getters return constant version
 * strings.
 */
package unnamed;

/**
 * sdk配置项
 */
public final class SdkConfig {

    public static boolean primaryEnabled = true;
    public static boolean secondaryEnabled = true;
    public static boolean debugEnabled;
    public static String signAlgorithm = "MD5";
    public static String serverHost = "msv6.wosms.cn";

    public static String getSdkVersion() {
        return "6.1.1BR001B1127";
    }

    public static String getSdkBuildVersion() {
        return "6.1.1BR001B1127_20231130v1";
    }


}
