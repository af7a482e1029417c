/*
 * Static log entry points whose bodies are empty, so calling them has no effect.
 */
package cn.com.cyvonex.majorplayback.utils;

public class LogUtils {
  public static void log(String flag, Object msg) {

  }

  public static void log(String flag) {

  }
}
