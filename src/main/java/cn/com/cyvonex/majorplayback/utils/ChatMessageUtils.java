/*
 * Recognises fixed mobile-app notice texts inside chat messages and caps long message text at 256
 * characters.
 */
package cn.com.cyvonex.majorplayback.utils;

import android.text.TextUtils;

public class ChatMessageUtils {

  private static final String[] MOBILE_APP_NOTICES = new String[]{
          "Your student is currently taking class via our mobile app. They can receive "
                  + "messages but can not reply to you",
          "Your student is current taking classes via our mobile app so they won't be able to use"
                  + " the classroom chat function at this time"
  };

  /**
   * Returns true when any notice appears as a substring anywhere in the message. Null or empty
   * input returns false.
   */
  public static boolean isMobileAppNotice(String message) {
    if (TextUtils.isEmpty(message)) {
      return false;
    }

    for (String notice : MOBILE_APP_NOTICES) {
      if (message.contains(notice)) {
        return true;
      }
    }
    return false;
  }

  /**
   * A 300-character message becomes its first 256 characters plus "...", 259 in all. Null, empty
   * or shorter input comes back unchanged.
   */
  public static String truncateText(String msg) {
    if (!TextUtils.isEmpty(msg) && msg.length() > 256) {
      msg = msg.substring(0, 256) + "...";
    }
    return msg;
  }

}
