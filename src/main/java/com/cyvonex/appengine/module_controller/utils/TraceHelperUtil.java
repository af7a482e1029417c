/*
 * Builds analytics events and sends them to the Sensors SDK, and can also send them to the APM
 * engine. initSensors must run first: it creates the SDK singleton that every other method reaches
 * through sharedInstance(), registers fixed super properties and turns on auto tracking. The
 * register and unRegister methods add or remove per-user super properties that later events carry.
 * The click, page-view and trigger methods each build a JSONObject from an event id, optional
 * content and extra params. filterExtraData lifts the keys named in innterFilter to the top level,
 * and the remaining extras are written as one JSON string under str1. The trigger variants also
 * stamp values read from SharePreUtil, and traceEvent can hand the same object to apmTrack.
 */
package com.cyvonex.appengine.module_controller.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.appengine.module_controller.base.AeBaseActivity;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.AppInfoUtils;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApmEngine;
import unnamed.AppEnvironment;

/**
 * 数据埋点辅助类
 */
public class TraceHelperUtil {

    public static final String TAG = "SensorHelper";

    /**
     * initSensors reuses the path and query of this URL; its scheme and host are replaced when a
     * server override exists.
     */
    public static final String SA_SERVER_URL = "https://analytics.example/sa?project=universe";
    // 渠道名称
    public static String channel = "defaultvendor";
    public static boolean isHuaweiPreload = false;

    /**
     * 上报 APM 事件
     *
     * @param eventType  APM 事件类型
     * @param apmEventId APM 用的事件id
     * @param jsonObject 自定义参数
     */
    private static void apmTrack(EventType eventType, String apmEventId, JSONObject jsonObject) {
        // Private, so traceEvent is its only caller here; it receives the same JSONObject that
        // traceEvent may already have sent to Sensors.
        ApmEngine.getInstance().reportEvent(eventType, apmEventId, jsonObject);
    }

    // 设置内部关键key进行过滤操作
    public static HashSet<String> innterFilter = new HashSet<>();

    /**
     * Sets up the Sensors SDK once with the fixed server URL, or, when the app's debug environment
     * holds a server URL, with that server (same path and query). The first call must use the
     * three-argument sharedInstance; every other method here calls sharedInstance() with no
     * arguments and relies on this having run first.
     */
    public static void initSensors(Context context, boolean isDebug) {
        // A null result selects the fixed SA_SERVER_URL unchanged.
        String server = AppEnvironment.INSTANCE.getServerOverride();
        // The regex strips the scheme and host up to and including the first slash, which leaves
        // "sa?project=universe". That text is appended to the override with no separator, so an
        // override "S/" yields "S/sa?project=universe". The override needs its own trailing slash.
        String serverUrl = server == null ? SA_SERVER_URL : server + SA_SERVER_URL.replaceFirst("^https?://[^/]+/", "");
        // Exactly one of these two branches creates the singleton. The three-argument form must
        // come before any sharedInstance() call below.
        if (!isDebug) {
            SensorsDataAPI.sharedInstance(context, serverUrl, SensorsDataAPI.DebugMode.DEBUG_OFF);

        } else {
            SensorsDataAPI.sharedInstance(context, serverUrl, SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);

        }

        // The SDK attaches super properties to every later tracked event. A JSONException here is
        // printed, and auto tracking is still set up afterwards.
        try {
            JSONObject sensorsData = new JSONObject();
            if (!isDebug) {
                sensorsData.put("app_name", "安卓TV大屏");
            } else {
                sensorsData.put("app_name", "安卓TV大屏-debug");
            }
            sensorsData.put("product", "roomkit");
            sensorsData.put("business", "big_classroom_android");
            sensorsData.put("app_build_version", AppInfoUtils.getVersionName(context));
            sensorsData.put("platform", "tv_android");
            // channel_id is fixed here and does not read the channel field.
            sensorsData.put("channel_id", "huaweitv");
            SensorsDataAPI.sharedInstance().registerSuperProperties(sensorsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //设置Type
        try {
            // Turns on the SDK's automatic start, end, screen-view and click events. Any failure
            // is printed and leaves the SDK initialised without auto tracking.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 注册父亲id宏观关联
     *
     * @param parentId  父亲id
     * @param studentId 孩子id
     */
    public static void registerParentIdAndStrudentId(String parentId, String studentId) {
        // Registering overwrites earlier values under the same keys, so a later call replaces the
        // parent and student pair.
        try {
            JSONObject sensorsData = new JSONObject();
            sensorsData.put("parent_id", parentId);
            sensorsData.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(sensorsData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册学生
     *
     * @param studentId 孩子id
     */
    public static void registerParentIdAndStrudentId(String studentId) {
        try {
            // Vklogger.e only queries the debug flag, so this line writes nothing.
            Vklogger.e("student_id:" + studentId);
            JSONObject sensorsData = new JSONObject();
            sensorsData.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(sensorsData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets sub_type, which unRegisterParentIdAndStrudentId also clears.
     */
    public static void registerStudentType(String studentType) {
        try {
            JSONObject sensorsData = new JSONObject();
            sensorsData.put("sub_type", studentType);
            SensorsDataAPI.sharedInstance().registerSuperProperties(sensorsData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除注册父亲id宏观关联
     */
    public static void unRegisterParentIdAndStrudentId() {
        // Removes all three keys set by the register methods, so events tracked afterwards no
        // longer carry them.
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("parent_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("student_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("sub_type");

    }

    public static void sensorsClick(String eventId, String content) {
        // This overload and the other short ones pass null down the chain until they reach the
        // six-argument form.
        sensorsClick(eventId, content, null);
    }

    public static void sensorsPageView(String eventId, String content) {
        sensorsPageView(eventId, content, null);
    }

    public static void sensorsTrigger(String eventId, String content) {
        sensorsTrigger(eventId, content, null);
    }

    public static void sensorsClick(String eventId, String content, Map<String, String> extraParams) {
        // A null classId, type and typeInfo means those fields are skipped by the isEmpty checks.
        sensorsClick(eventId, content, extraParams, null, null, null);
    }

    public static void sensorsPageView(String eventId, String content, Map<String, String> extraParams) {
        sensorsPageView(eventId, content, extraParams, null, null, null);
    }

    public static void sensorsTrigger(String eventId, String content, Map<String, String> extraParams) {
        sensorsTrigger(eventId, content, extraParams, null, null, null);
    }


    /**
     * 通用点击事件
     *
     * @param eventId     事件类型 埋点用的id --- 必须有 用来组合的
     * @param content     事件类型 埋点用的id --- 用来描述该事件的
     * @param extraParams 自定义参数
     * @param classId     课堂id
     * @param type        课堂类型
     * @param typeInfo    课堂类型信息
     */
    public static void sensorsClick(String eventId, String content, Map<String, String> extraParams, String classId, String type, String typeInfo) {
        // An empty or null eventId throws here, the catch below prints it, and no event is sent.
        try {
            if (TextUtils.isEmpty(eventId)) {
                throw new Exception("eventId isEmpty");
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_id", eventId);

            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            // filterExtraData removes lifted keys from the caller's map. With innterFilter {k} and
            // extras {a:"1", k:"2"}, the event gets k="2" and str1 "{\"a\":\"1\"}", and the
            // caller's map is left as {a:"1"}. If every key is lifted, str1 is omitted.
            if (extraParams != null && extraParams.size() > 0) {
                filterExtraData(jsonObject, extraParams);
                if (extraParams.size() > 0) {
                    jsonObject.put("str1", new JSONObject(extraParams).toString());
                }
            }
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type", type);
            }

            if (!TextUtils.isEmpty(typeInfo)) {
                jsonObject.put("type_info", typeInfo);
            }

            // typeInfo is written twice, under both type_info and subName.
            if (!TextUtils.isEmpty(typeInfo)) {
                jsonObject.put("subName", typeInfo);
            }

            // Sent as a page_click_viptrack event; the super properties from initSensors are added
            // by the SDK.
            SensorsDataAPI.sharedInstance().track(PAGE_CLICK_VIPTRACK, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用事件
     *
     * @param eventId     事件类型 埋点用的id --- 必须有 用来组合的
     * @param content     事件类型 埋点用的id --- 用来描述该事件的
     * @param extraParams 自定义参数
     * @param classId     课堂id
     * @param type        课堂类型
     * @param typeInfo    课堂类型信息
     */
    public static void sensorsPageView(String eventId, String content, Map<String, String> extraParams, String classId, String type, String typeInfo) {
        // Same build steps as sensorsClick; only the tracked event name differs.
        try {
            if (TextUtils.isEmpty(eventId)) {
                throw new Exception("eventId isEmpty");
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_id", eventId);

            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (extraParams != null && extraParams.size() > 0) {
                filterExtraData(jsonObject, extraParams);
                if (extraParams.size() > 0) {
                    jsonObject.put("str1", new JSONObject(extraParams).toString());
                }
            }
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type", type);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                jsonObject.put("type_info", typeInfo);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                jsonObject.put("subName", typeInfo);
            }
            // Tracked under the "$pageview" event name rather than a custom one.
            SensorsDataAPI.sharedInstance().track(PAGE_VIEW, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 通用事件
     *
     * @param eventId     事件类型 埋点用的id --- 必须有 用来组合的
     * @param content     事件类型 埋点用的id --- 用来描述该事件的
     * @param extraParams 自定义参数
     */
    public static void sensorsTrigger(String eventId, String content, Map<String, String> extraParams, String classId, String type, String typeInfo) {
        // An empty eventId throws and is caught below, so nothing is sent.
        try {
            if (TextUtils.isEmpty(eventId)) {
                throw new Exception("eventId isEmpty");
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_id", eventId);

            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            // The class_id written here is overwritten further down by the stored
            // "ae-onlineClassId" value. That value is always put, even when it is "".
            if (!TextUtils.isEmpty(classId)) {
                jsonObject.put("class_id", classId);
            }
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type", type);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                jsonObject.put("type_info", typeInfo);
            }
            jsonObject.put("$project", "universe");
            // Filtering runs before the reads below, so a key listed in innterFilter has already
            // been removed and reads back as null.
            if (extraParams != null && extraParams.size() > 0) {
                filterExtraData(jsonObject, extraParams);
                if (extraParams.size() > 0) {
                    jsonObject.put("str1", new JSONObject(extraParams).toString());
                }

                // A non-numeric result throws NumberFormatException, which is swallowed, so the
                // result field is simply left out.
                try {
                    if (extraParams.get("result") != null) {
                        jsonObject.put("result", Integer.parseInt(extraParams.get("result")));
                    }
                } catch (Exception e) {
                }

                try {
                    if (extraParams.get("title") != null) {
                        jsonObject.put("$title", extraParams.get("title"));
                    }
                    // A "type" extra replaces the type argument written earlier.
                    if (extraParams.get("type") != null) {
                        jsonObject.put("type", extraParams.get("type"));
                    }
                } catch (Exception e) {
                }
            }
            // These preference-backed fields are put last and always present, with defaults 0 or
            // "". They overwrite any same-named key lifted by filterExtraData.
            jsonObject.put("num1", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_workmode", 0));
            jsonObject.put("$browser", "AppEngine");
            jsonObject.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "object_version", ""));
            jsonObject.put("room_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "engine_roomid", ""));
            jsonObject.put("num2", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_apptype", 0));
            jsonObject.put("number_other", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_role", 0));
            jsonObject.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId", ""));
            jsonObject.put("student_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "studentId", ""));
            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates both arguments: each innterFilter key present in extraParams is copied into
     * jsonObject and removed from the map. A null argument makes it a no-op.
     */
    private static void filterExtraData(JSONObject jsonObject, Map<String, String> extraParams) {
        if (null == jsonObject || null == extraParams) {
            return;
        }
        try {
            // The loop walks the filter set rather than the map, so removing map entries inside it
            // does not disturb the iteration. Any exception is swallowed, and keys already moved
            // stay moved.
            for (String key : innterFilter) {
                if (extraParams.containsKey(key)) {
                    jsonObject.put(key, extraParams.get(key));
                    extraParams.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    private static final String PAGE_CLICK_VIPTRACK = "page_click_viptrack";
    private static final String PAGE_VIEW = "$pageview";
    private static final String PAGE_TRIGGER_VIPTRACK = "page_trigger_viptrack";

    public static String TRACE_ID = "default";
    public static int TRACE_INDEX = 0;

    /**
     * @param eventType   APM 事件类型
     * @param apmEventId  联合apmEventId可准备记录到apm中
     * @param eventId     sensors的eventid
     * @param content     事件描述
     * @param extraParams 自定义参数
     */
    public static void traceEvent(EventType eventType, String apmEventId, String eventId, String content, Map<String, String> extraParams) {
        // Unlike the other senders, eventId may be empty here. It then only decides whether the
        // Sensors event is sent, and the APM report still goes out if apmEventId is set.
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_id", eventId);
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            // Same lifting as the other senders. The keys copied further below stay inside str1 as
            // well, unless innterFilter lifted them.
            if (extraParams != null && extraParams.size() > 0) {
                filterExtraData(jsonObject, extraParams);
                if (extraParams.size() > 0) {
                    jsonObject.put("str1", new JSONObject(extraParams).toString());
                }
            }

            // These are put before the extras are copied, so a matching extra key such as
            // "$browser" is not copied and cannot replace them. student_id is not in the copy list
            // at all.
            jsonObject.put("$browser", "AppEngine");
            jsonObject.put("student_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "studentId", ""));
            jsonObject.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "object_version", ""));

            // Each listed key is copied as a String without parsing, so num1 and num2 stay text
            // here, unlike the integer preference values used in sensorsTrigger.
            if (extraParams != null && extraParams.size() > 0) {
                if (extraParams.get("num1") != null) {
                    jsonObject.put("num1", extraParams.get("num1"));
                }
                if (extraParams.get("$url") != null) {
                    jsonObject.put("$url", extraParams.get("$url"));
                }
                if (extraParams.get("code") != null) {
                    jsonObject.put("code", extraParams.get("code"));
                }
                if (extraParams.get("current_page") != null) {
                    jsonObject.put("current_page", extraParams.get("current_page"));
                }
                if (extraParams.get("tTraceId") != null) {
                    jsonObject.put("tTraceId", extraParams.get("tTraceId"));
                }
                if (extraParams.get("room_id") != null) {
                    jsonObject.put("room_id", extraParams.get("room_id"));
                }
                if (extraParams.get("num2") != null) {
                    jsonObject.put("num2", extraParams.get("num2"));
                }
                if (extraParams.get("number_other") != null) {
                    jsonObject.put("number_other", extraParams.get("number_other"));
                }
                if (extraParams.get("class_id") != null) {
                    jsonObject.put("class_id", extraParams.get("class_id"));
                }
                if (extraParams.get("$url_query") != null) {
                    jsonObject.put("$url_query", extraParams.get("$url_query"));
                }
                if (extraParams.get("$latest_referrer") != null) {
                    jsonObject.put("$latest_referrer", extraParams.get("$latest_referrer"));
                }
                if (extraParams.get("$url_host") != null) {
                    jsonObject.put("$url_host", extraParams.get("$url_host"));
                }
                if (extraParams.get("$url_path") != null) {
                    jsonObject.put("$url_path", extraParams.get("$url_path"));
                }
                if (extraParams.get("$url_query") != null) {
                    jsonObject.put("$url_query", extraParams.get("$url_query"));
                }
                if (extraParams.get("$element_target_url") != null) {
                    jsonObject.put("$element_target_url", extraParams.get("$element_target_url"));
                }
                if (extraParams.get("$url") != null) {
                    jsonObject.put("$url", extraParams.get("$url"));
                }
                if (extraParams.get("message") != null) {
                    jsonObject.put("message", extraParams.get("message"));
                }
                if (extraParams.get("number_another") != null) {
                    jsonObject.put("number_another", extraParams.get("number_another"));
                }

            }
            // Put after the copies, so $project is always "universe".
            jsonObject.put("$project", "universe");
            if (!TextUtils.isEmpty(eventId)) {
                SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, jsonObject);
            }

            // Sensors and APM share one jsonObject. An exception from the Sensors call jumps to
            // the catch, and the APM report is then skipped.
            if (!TextUtils.isEmpty(apmEventId)) {
                apmTrack(eventType, apmEventId, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first map is filtered and folded into str1. The second map contributes just the
     * five keys copied below, and it is never mutated.
     */
    public static void sensorsTrigger2(String eventId, String content, Map<String, String> extraParams, Map<String, String> extraParams2) {
        try {
            if (TextUtils.isEmpty(eventId)) {
                throw new Exception("eventId isEmpty");
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_id", eventId);

            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (extraParams != null && extraParams.size() > 0) {
                filterExtraData(jsonObject, extraParams);
                if (extraParams.size() > 0) {
                    jsonObject.put("str1", new JSONObject(extraParams).toString());
                }
            }
            // Unlike sensorsTrigger, no preference-backed room or class fields are added. They
            // come only from extraParams2.
            jsonObject.put("$browser", "AppEngine");
            jsonObject.put("student_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "studentId", ""));
            jsonObject.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "object_version", ""));
            if (extraParams2 != null && extraParams2.size() > 0) {
                if (extraParams2.get("num1") != null) {
                    jsonObject.put("num1", extraParams2.get("num1"));
                }
                if (extraParams2.get("room_id") != null) {
                    jsonObject.put("room_id", extraParams2.get("room_id"));
                }
                if (extraParams2.get("num2") != null) {
                    jsonObject.put("num2", extraParams2.get("num2"));
                }
                if (extraParams2.get("number_other") != null) {
                    jsonObject.put("number_other", extraParams2.get("number_other"));
                }
                if (extraParams2.get("class_id") != null) {
                    jsonObject.put("class_id", extraParams2.get("class_id"));
                }
            }
            // Set after the copies, so no map entry can change $project.
            jsonObject.put("$project", "universe");
            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a trigger event stamped with the same stored fields as sensorsTrigger, except
     * student_id. It then notifies the top activity, when that activity is an AeBaseActivity.
     */
    public static void sensorsTriggerCrash(String eventId, String content, Map<String, String> extraParams) {
        try {
            if (TextUtils.isEmpty(eventId)) {
                throw new Exception("eventId isEmpty");
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event_id", eventId);

            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (extraParams != null && extraParams.size() > 0) {
                filterExtraData(jsonObject, extraParams);
                if (extraParams.size() > 0) {
                    jsonObject.put("str1", new JSONObject(extraParams).toString());
                }
            }
            jsonObject.put("num1", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_workmode", 0));
            jsonObject.put("$browser", "AppEngine");
            jsonObject.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "object_version", ""));
            jsonObject.put("room_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "engine_roomid", ""));
            jsonObject.put("num2", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_apptype", 0));
            jsonObject.put("number_other", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_role", 0));
            jsonObject.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId", ""));
            // message is fixed to "page_exception" and replaces any message lifted from
            // extraParams.
            jsonObject.put("message", "page_exception");
            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, jsonObject);

            // The top activity is looked up again on each use. The cast is made only after the
            // instanceof check passes, and a null top activity skips the notification.
            if (ActivityHelper.topActivity() != null
                    && ActivityHelper.topActivity() instanceof AeBaseActivity) {
                ((AeBaseActivity) ActivityHelper.topActivity()).recodeCrash("");
                Vklogger.e("开始处理崩溃crash");
            }
        } catch (Exception e) {
            // The failure is printed, and Vklogger.e then only checks the debug flag, so the
            // string built here is not written anywhere.
            e.printStackTrace();
            Vklogger.e("调用crash" + e.toString());
        }
    }

}
