/*
 * Sends analytics events through the SensorsData SDK for the app engine. initSensors creates the
 * SDK instance with the server URL, registers app-wide super properties and turns on
 * auto-tracking; the register methods then add or clear identity super properties that ride along
 * on later events. The click, page-view and trigger methods, and trackEvent, each build a
 * JSONObject from an event id, optional content and an optional extra map, and send it under a
 * fixed event name. Extra maps pass through filterExtraData, which moves keys found in the shared
 * innterFilter set to top level and leaves the rest to be packed into str1. The trigger path and
 * trackEvent also read stored engine values from shared preferences at send time.
 */
package com.cyvonex.appengine.warmup.utils;

import android.content.Context;
import android.text.TextUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.appengine.utils.AppInfoUtils;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class TraceHelperUtil {
    public static String channel = "acme";
    public static boolean isHuaweiPreload = false;
    public static final String SA_SERVER_URL = "https://analytics.example/sa?project=universe";
    public static final String TAG = "SensorHelper";
    /**
     * Event names passed to track(): clicks go to page_click_viptrack, page views to $pageview,
     * and both sensorsTrigger and trackEvent to page_trigger_viptrack.
     */
    private static final String PAGE_CLICK_VIPTRACK = "page_click_viptrack";
    private static final String PAGE_TRIGGER_VIPTRACK ="page_trigger_viptrack";
    private static final String PAGE_VIEW = "$pageview";
    /**
     * Keys listed here are pulled out of extra maps into top-level event properties; the rest is
     * packed into str1.
     */
    public static HashSet<String> innterFilter = new HashSet<String>();

    public static String TRACE_ID = "default";
    public static int TRACE_INDEX  = 0;  //跟踪标识
    public static String EVENT_ID  = "ENGINE_CLASSROOM_TAG:";  //跟踪标识
    public static String CONTENT_ID  = "preloadResource";  //跟踪标识
    /**
     * Mutates extraData: moved keys are removed, so callers see their map shrink. Errors are
     * ignored and leave the map partly filtered.
     */
    private static void filterExtraData(JSONObject sensorestObj, Map<String, String> extraData) {
        if (sensorestObj != null && extraData != null) {
            try {
                // The filter set drives the loop, so the work grows with the set's size, not the
                // map's. The set starts empty here, so unless other code adds keys, nothing moves
                // and every extra key ends up in str1.
                Iterator<String> it = innterFilter.iterator();
                while (it.hasNext()) {

                    String key = it.next();
                    if (extraData.containsKey(key)) {
                        // Example: with a in the filter and extra {a=1, b=2}, a=1 becomes a
                        // top-level property and extra is left as {b=2}.
                        sensorestObj.put(key, extraData.get(key));
                        // Removal happens on the map while the loop walks the filter set, so no
                        // iterator over extraData is disturbed.
                        extraData.remove(key);

                    }
                }
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * 初始化sensor
     * @param context
     */
    public static void initSensors(Context context,boolean projectTestFlag) {
        // Test builds use debug-and-track mode, so events are also sent while debugging; release
        // builds turn debug off.
        if(!projectTestFlag) {
            SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SensorsDataAPI.DebugMode.DEBUG_OFF);
        }else {
            SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);
        }
        try {
            JSONObject properties = new JSONObject();
            if(!projectTestFlag) {
                // Only the app_name value differs between test and release builds; every other
                // super property below is the same for both.
                properties.put("app_name", "安卓TV大屏");  //必填
            }else
                properties.put("app_name", "安卓TV大屏-debug");  //必填

            properties.put("product", "roomkit");  //必填
            properties.put("business", "big_classroom_android"); //必填
            // This is the version name of the installed package.
            properties.put("app_build_version", AppInfoUtils.getVersionName(context)); //必填
            properties.put("platform", "tv_android"); //必填
            // channel_id is a fixed literal; this method does not read the channel field or
            // isHuaweiPreload.
            properties.put("channel_id", "huaweitv"); //必填
            // Super properties are attached to every later event from this SDK instance.
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Auto-tracking covers app start, app end, screen views and clicks. A failure here is
            // only printed and does not undo the super properties registered above.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);  // 默认应该开启这四个
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds parent and student ids as super properties so later events carry them until
     * unRegisterParentIdAndStrudentId removes them.
     */
    public static void registerParentIdAndStrudentId(String parentId, String studentId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("parent_id", parentId);
            properties.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * This single-argument form sets only student_id and logs the id first; parent_id is neither
     * set nor cleared here.
     */
    public static void registerParentIdAndStrudentId(String studentId ) {
        try {
            Vklogger.e("student_id:"+ studentId);
            JSONObject properties = new JSONObject();
            properties.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the identity and sub_type added by the register methods, so later events carry none
     * of them.
     */
    public static void unRegisterParentIdAndStrudentId() {
            SensorsDataAPI.sharedInstance().unregisterSuperProperty("parent_id");
            SensorsDataAPI.sharedInstance().unregisterSuperProperty("student_id");
            SensorsDataAPI.sharedInstance().unregisterSuperProperty("sub_type");

    }

    /**
     * The sub_type set here is removed together with the ids by unRegisterParentIdAndStrudentId.
     */
    public static void registerStudentType(String type) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("sub_type",type);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Short forms pass a null extra map, so events sent through them never carry str1 or filtered
     * keys.
     */
    public static void sensorsClick(String eventID, String content) {
        sensorsClick(eventID,content,null);
    }
    public static void sensorsPageView(String eventID, String content) {
        sensorsPageView(eventID,content,null);
    }
    public static void sensorsTrigger(String eventID, String content) {
        sensorsTrigger(eventID,content,null);
    }




    /**
     * These forward null classId, type and subName, so the full methods add none of the type,
     * type_info or subName properties.
     */
    public static void sensorsClick(String eventID, String content, Map<String, String> extra) {
        sensorsClick(eventID,content,extra,null,null,null);
    }

    public static void sensorsPageView(String eventID, String content, Map<String, String> extra) {
        sensorsPageView(eventID,content,extra,null,null,null);
    }

    public static void sensorsTrigger(String eventID, String content, Map<String, String> extra) {
        sensorsTrigger(eventID,content,extra,null,null,null);
    }

    /**
     * An empty event id is thrown and caught here, so nothing is tracked and the caller never sees
     * an error. classId is accepted but not used.
     */
    public static void sensorsClick(String eventID, String content, Map<String, String> extra, String classId, String type, String subName) {
        try{
            if (TextUtils.isEmpty(eventID)) {
                throw new Exception("eventId isEmpty");
            } else {
                // Properties are put in order and a later put replaces an earlier one with the
                // same key: a filtered extra key named content, for example, would replace the
                // content value set just below.
                JSONObject properties = new JSONObject();
                properties.put("event_id", eventID);
                if (!TextUtils.isEmpty(content)) {
                    properties.put("content", content);
                }

                // Filtering runs first; str1 is written only if keys remain after moving filtered
                // ones out.
                if (extra != null && extra.size() > 0) {
                    filterExtraData(properties, extra);
                    if (extra.size() > 0) {
                        // Example: extra {a=1, b=2} with only a in the filter gives str1 holding
                        // the JSON form of {b=2}; if every key was filtered out, str1 is left off.
                        properties.put("str1", JSONObjectInstrumentation.toString(new JSONObject(extra)));
                    }
                }

                if (!TextUtils.isEmpty(type)) {
                    properties.put("type", type);
                }

                // subName is written twice, under type_info and under subName, so both keys hold
                // the same value.
                if (!TextUtils.isEmpty(subName)) {
                    properties.put("type_info", subName);
                }


                if (!TextUtils.isEmpty(subName)) {
                    properties.put("subName", subName);
                }
                SensorsDataAPI.sharedInstance().track(PAGE_CLICK_VIPTRACK, properties);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same property rules as sensorsClick, sent as a page-view event; classId is not used.
     */
    public static void sensorsPageView(String eventID, String content, Map<String, String> extra , String classId, String type, String subName ) {
        try{
            if (TextUtils.isEmpty(eventID)) {
                throw new Exception("eventId isEmpty");
            } else {
                JSONObject properties = new JSONObject();
                properties.put("event_id", eventID);
                if (!TextUtils.isEmpty(content)) {
                    properties.put("content", content);
                }
                if (extra != null && extra.size() > 0) {
                    filterExtraData(properties, extra);
                    if (extra.size() > 0) {
                        properties.put("str1", JSONObjectInstrumentation.toString(new JSONObject(extra)));
                    }
                }
                if (!TextUtils.isEmpty(type)) {
                    properties.put("type", type);
                }

                if (!TextUtils.isEmpty(subName)) {
                    properties.put("type_info", subName);
                }
                if (!TextUtils.isEmpty(subName)) {
                    properties.put("subName", subName);
                }
                // The event name is the only difference from sensorsClick; the properties are put
                // in the same order.
                SensorsDataAPI.sharedInstance().track(PAGE_VIEW, properties);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * classId is written early but later overwritten by the stored online class id, which is set
     * even when empty.
     */
    public static void sensorsTrigger(String eventID, String content, Map<String, String> extra , String classId, String type, String subName ) {
        try{
            // An empty id throws into the catch below, which prints the stack trace and sends
            // nothing.
            if (TextUtils.isEmpty(eventID)) {
                throw new Exception("eventId isEmpty");
            } else {
                JSONObject properties = new JSONObject();
                properties.put("event_id", eventID);
                if (!TextUtils.isEmpty(content)) {
                    properties.put("content", content);
                }
                if (!TextUtils.isEmpty(classId)) {
                    properties.put("class_id", classId);
                }
                if (!TextUtils.isEmpty(type)) {
                    properties.put("type", type);
                }
                if (!TextUtils.isEmpty(subName)) {
                    properties.put("type_info", subName);
                }
                // $project is fixed to universe, the same project named in SA_SERVER_URL.
                properties.put("$project", "universe");

                // Extras are filtered after class_id, type and type_info are set, so a filtered
                // key with one of those names replaces the argument value. The stored values
                // written below then replace any filtered key they share a name with.
                if (extra != null && extra.size() > 0) {
                    filterExtraData(properties, extra);
                    if (extra.size() > 0) {
                        properties.put("str1", JSONObjectInstrumentation.toString(new JSONObject(extra)));
                    }
                }

                // Stored engine values are read at send time, so each event reflects the current
                // preferences; missing ones become 0 or "".
                properties.put("num1", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_workmode", 0));
                // $browser is the fixed tag AppEngine, and $browser_version carries the stored
                // object_version.
                properties.put("$browser","AppEngine");
                properties.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "object_version" , ""));
                properties.put("room_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "engine_roomid" , ""));
                properties.put("num2", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_apptype" , 0));
                properties.put("number_other", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_role" , 0));
                properties.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId" , ""));
                // student_id is read from preferences and set on every trigger event, even when
                // the stored value is empty.
                properties.put("student_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "studentId" , ""));

                SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, properties);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduced trigger event: only student id, engine version and project are added from stored
     * values.
     */
    public static void trackEvent(String eventID, String content, Map<String, String> extra){
        try{
            // As in the other senders, an empty id throws into the catch below, which prints the
            // stack trace and sends nothing.
            if (TextUtils.isEmpty(eventID)) {
                throw new Exception("eventId isEmpty");
            } else {
                JSONObject properties = new JSONObject();
                properties.put("event_id", eventID);
                if (!TextUtils.isEmpty(content)) {
                    properties.put("content", content);
                }
                if (extra != null && extra.size() > 0) {
                    filterExtraData(properties, extra);
                    if (extra.size() > 0) {
                        properties.put("str1", JSONObjectInstrumentation.toString(new JSONObject(extra)));
                    }
                }

                // These events share page_trigger_viptrack with sensorsTrigger, but they carry no
                // num1, num2, number_other, room_id or class_id and no type or type_info.
                properties.put("$browser","AppEngine");
                properties.put("student_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "studentId" , ""));
                properties.put("$browser_version",SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "object_version" , ""));
                properties.put("$project", "universe");
                SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, properties);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
