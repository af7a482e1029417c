/*
 * Both logging overloads have empty bodies, so any call to them does nothing.
 */
package cn.com.cyvonex.openplayback.utils;

public class LogUtil {
    public static void log(String msg){
    }

    public static void log(String msg, Object obj){
    }
}
