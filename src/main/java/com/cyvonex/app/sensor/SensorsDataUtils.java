/*
 * A null context makes track a silent no-op; otherwise the event goes to the SDK instance shared
 * for that context.
 */
package com.cyvonex.app.sensor;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Sends an analytics event with its properties through the SensorsData SDK (which drops it when the
 * SDK was not started).
 */
public class SensorsDataUtils {

    public static void track(Context context, String event, JSONObject properties) {
        if (context == null) {
            return;
        }
        SensorsDataAPI.sharedInstance(context).track(event, properties);
    }
}
