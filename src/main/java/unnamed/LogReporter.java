/*
 * Sends log beans to the Sensors Analytics SDK. initSensors creates the shared SDK instance with
 * the server URL from LogSdk's config and turns on auto tracking. registerSuperProperties attaches
 * a bean's fields to later events, and logLevel serialises a bean and tracks it. The other methods
 * use the no-argument sharedInstance(), so they depend on initSensors having run first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 神策打桩实现
 */
@Instrumented
public class LogReporter implements ILog {

    public static void initSensors(Context context) {
        SensorsDataAPI.sharedInstance(context, LogSdk.getInstance().getConfig().getSensorsServerUrl(), SensorsDataAPI.DebugMode.DEBUG_OFF);
        SensorsDataAPI.sharedInstance().enableLog(false);
        try{
            // Auto tracking covers app start, app end, screen views and clicks; if the SDK throws
            // here, the error is printed and the SDK stays set up without auto tracking.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void registerSuperProperties(VKAEBean sensorBean) {
        try {
            // Throwing inside the try sends a null bean down the same print-and-ignore path as a
            // JSON failure.
            if(sensorBean == null)
                throw new Exception("sensorBean  is Empty");

            // Serialised with Gson and parsed back into a JSONObject, so the bean's fields become
            // super properties added to later events.
            JSONObject properties = new JSONObject(GsonInstrumentation.toJson(new Gson(), sensorBean));
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void unregisterSuperProperty(String propertyName) {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(propertyName);
    }
    @Override
    public void logLevel(VKAEBean logBean, int msgLevel, VKAELogDest target) {
        // Bitmask test: only targets that include the DEST_S bit pass, and only when msgLevel
        // reaches the configured level; with a level of 3, msgLevel 2 is skipped and 3 is sent.
        if ((target.getValue() & VKAELogDest.DEST_S.getValue()) != 0 && msgLevel >= LogSdk.getInstance().getConfig().getSensorsLogLevel()) {
            try {
                if(logBean == null|| TextUtils.isEmpty(logBean.event_id))
                    throw new Exception("event_id  is Empty");
                JSONObject properties = new JSONObject(GsonInstrumentation.toJson(new Gson(), logBean));
                // url, title and referrer are renamed to the SDK's $-prefixed preset names; empty
                // or missing values are left as they are.
                String $url = properties.optString("url");
                if (!TextUtils.isEmpty($url)) {
                    properties.remove("url");
                    properties.put("$url", $url);
                }
                String $title = properties.optString("title");
                if (!TextUtils.isEmpty($title)) {
                    properties.remove("title");
                    properties.put("$title", $title);
                }
                String $referrer = properties.optString("referrer");
                if (!TextUtils.isEmpty($referrer)) {
                    properties.remove("referrer");
                    properties.put("$referrer", $referrer);
                }
                // The event name is page_type; event_id only has to be non-empty and travels
                // inside the properties.
                SensorsDataAPI.sharedInstance().track(logBean.page_type, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
