/*
 * Logging facade whose two-argument v/w/e/i/d methods do nothing. The three-argument variants
 * instead forward a message to EventBus as a SensorBean holding it under "state_msg". They do so
 * only when the message is marked online and its tag equals the current control tag, which
 * defaults to "ReplayVideoControl". No method here reads isDebug.
 */
package com.cyvonex.aiplayback.widget.utils;

import com.cyvonex.aiplayback.widget.bean.SensorBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 日志工具
 *
 */

public class PBLog {
    public static boolean isDebug = false;

    public static void setIsDebug(boolean isDebug) {
        PBLog.isDebug = isDebug;
    }

    public static void v(String TAG, String msg,boolean isOnLine) {
        sensor(TAG,msg,isOnLine);
    }

    public static void w(String TAG, String msg,boolean isOnLine) {
        sensor(TAG,msg,isOnLine);
    }


    public static void e(String TAG, String msg,boolean isOnLine) {
        sensor(TAG,msg,isOnLine);
    }

    public static void i(String TAG, String msg,boolean isOnLine) {
        sensor(TAG,msg,isOnLine);
    }


    public static void d(String TAG, String msg,boolean isOnLine) {
        sensor(TAG,msg,isOnLine);
    }

    private static String sReplayControlTag = "ReplayVideoControl";
    private static void sensor(String TAG, String msg, boolean isOnLine){
        // Example: e("ReplayVideoControl", "x", true) posts a bean. The same call with false, or
        // with any other tag, returns without posting.
        if (!isOnLine||!sReplayControlTag.equals(TAG)){
            return;
        }
        HashMap<String ,String> map = new HashMap<>();
        map.put("state_msg",msg);
        SensorBean bean = new SensorBean();
        bean.map = map;
        EventBus.getDefault().post(bean);
    }

    /**
     * Replaces the tag that sensor lets through; messages under the old tag are dropped from then
     * on.
     */
    public static void  setReplayControlTag(String tag){
        sReplayControlTag = tag;
    }
    /**
     * The two-argument overloads discard their input, so calls such as those in NetChangeUtils
     * produce no output.
     */
    public static void v(String TAG, String msg) {
    }

    public static void w(String TAG, String msg) {
    }


    public static void e(String TAG, String msg) {
    }

    public static void i(String TAG, String msg) {
    }


    public static void d(String TAG, String msg) {
    }

}
