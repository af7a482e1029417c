/*
 * Supplies integer and string tuning values to native code from a Java properties file named
 * params.txt in the root of external storage. Each lookup checks that the file exists, reloads the
 * whole file, and reads the named key. Any missing file, unmounted storage, missing key or read
 * failure falls back to the caller's default.
 */
package com.calberix;

import android.os.Environment;

import com.vellaLix.CalledByNative;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigReader {

    /**
     * Resolved once when the class loads, so a later change of storage root is not picked up.
     */
    private static String paramsPathFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/params.txt";

    /**
     * Parse failures also fall back: a missing key gives null, and Integer.parseInt(null) throws
     * NumberFormatException, which is caught. For example, "fps=abc" in the file returns def.
     */
    private static int getIntParamValue(String name, int def) {

        try {
            boolean boolExit = false;
            File file = new File(paramsPathFile);
            boolExit = file.exists();
            if (boolExit) {
                String value = readTxtFromSdCard(name);
                return Integer.parseInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return def;
    }

    /**
     * Entry point for native code, hence the annotation; it simply delegates.
     */
    @CalledByNative
    public static int getPropertyInt(String name, int def) {
        return getIntParamValue(name, def);
    }

    @CalledByNative
    public static String getPropertyString(String name, String def) {
        return getStringParamValue(name, def);
    }

    /**
     * Both null and empty results become def, so a line "name=" in the file yields the default.
     */
    private static String getStringParamValue(String name, String def) {
        String result = null;
        try {
            boolean boolExit = false;
            File file = new File(paramsPathFile);
            boolExit = file.exists();
            if (boolExit) {
                result = readTxtFromSdCard(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null || result.isEmpty()) {
            result = def;
        }

        return result;
    }

    /**
     * Returns null when storage is not mounted, on an IOException, or when the key is absent. No
     * result is cached, so every call reparses the file.
     */
    private static String readTxtFromSdCard(String name) {
        String result = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            try {
                Properties properties = new Properties();
                FileInputStream file = new FileInputStream(paramsPathFile);
                properties.load(file);
                result = properties.getProperty(name);
                file.close();
            } catch (IOException e) {
                String tip = "ReadTxtFromSDCard:" + e.getMessage();
                e.printStackTrace();
            }
        }
        return result;
    }
}
