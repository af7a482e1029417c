/*
 * Holds the appId and appKey strings as public instance fields.
 */
package cn.com.cyvonex.majorplayback.app;

public class AppKeys {

    /*
      appId&appKey
     */
    public String appId = "YOUR_APP_ID";

    public String appKey = "YOUR_APP_KEY";
}
