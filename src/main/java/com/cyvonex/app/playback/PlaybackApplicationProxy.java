/*
 * Wires the playback module into application start-up. When the application is created, it
 * installs a close callback that routes an action string to a page through PageRouter. It also
 * installs an analytics callback that turns playback events into tracker calls, and it initialises
 * NoTipStore and HostUtils. The analytics callback is built with the application context, so it
 * holds no activity. The configuration and memory hooks do nothing.
 */
package com.cyvonex.app.playback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.Keep;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.app.playback.helper.PlaybackAnalysisHelper;
import com.cyvonex.app.playback.helper.PlaybackStateHelper;
import com.cyvonex.app.playback.net.common.HostUtils;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker2;
import unnamed.NoTipStore;
import unnamed.PageRouter;

/**
 * 回放代理类
 */
@Keep
@Instrumented
public class PlaybackApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {

        registerPlaybackAnalysisHelper(application.getApplicationContext());
        registerPlaybackStateHelper();
        NoTipStore.init(application.getApplicationContext());
        HostUtils.init(application);
    }

    private void registerPlaybackStateHelper() {
        PlaybackStateHelper.CloseCallback closeCallback = new PlaybackStateHelper.CloseCallback() {
            @Override
            public void executeAction(Activity activity, String action) {
                // The action string is used as the PageRouter route and is opened from the
                // activity that PlaybackStateHelper passes in.
                PageRouter.getInstance().build(action).navigation(activity);
            }
        };
        PlaybackStateHelper.getInstance().setCloseCallback(closeCallback);
    }

    private void registerPlaybackAnalysisHelper(final Context context) {

        PlaybackAnalysisHelper.SensorCallback sensorCallback = new PlaybackAnalysisHelper.SensorCallback() {
            @Override
            public void track(int type, JSONObject params, Integer appRequestCode, String appResponseBody, Integer appRequestErrorCode, String appRequestErrorInfo) {

                String eventName;
                // Numeric event types map to fixed event names. Any other type, for example 5,
                // leaves eventName null and nothing is tracked.
                if (type == 0) {
                    eventName = "parent_app_playback_enter";
                } else if (type == 1) {
                    eventName = "parent_app_playback_parent_rest";
                } else if (type == 2) {
                    eventName = "parent_app_playback_dby_room_url";
                } else if (type == 4) {
                    eventName = "parent_app_playback_vk_room_url";
                } else if (type == 3) {
                    eventName = "parent_app_playback_play_error";
                } else {
                    eventName = null;
                }
                if (eventName == null) {
                    return;
                }
                trackSensorsData(context, eventName, params, appRequestCode, appResponseBody, appRequestErrorCode, appRequestErrorInfo);
            }

            @Override
            public void track(String eventName, JSONObject data) {

                // Named events skip the type mapping and pass their data to the tracker unchanged.
                AnalyticsTracker2.track(context, eventName, data);
            }
        };
        PlaybackAnalysisHelper.getInstance(context).setSensorCallback(sensorCallback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    private void trackSensorsData(Context context, String eventName, JSONObject params, Integer appRequestCode, String appResponseBody, Integer appRequestErrorCode, String appRequestErrorInfo) {

        // Each non-null argument adds exactly one property, so missing values produce no key at
        // all rather than a null entry. Example: status code 500 with every other argument null
        // yields only app_kid_request_status_code = 500.
        JSONObject jsonObject = new JSONObject();
        try {

            if (params != null) {
                // params is stored as its string form, not as a nested JSON object.
                jsonObject.put("app_kid_request_params", JSONObjectInstrumentation.toString(params));
            }

            if (appRequestCode != null) {
                jsonObject.put("app_kid_request_status_code", appRequestCode.intValue());
            }

            if (appResponseBody != null) {
                jsonObject.put("app_kid_request_status_description", appResponseBody);
            }

            if (appRequestErrorCode != null) {
                jsonObject.put("app_kid_request_error_code", appRequestErrorCode.intValue());
            }

            if (appRequestErrorInfo != null) {
                jsonObject.put("app_kid_request_error_info", appRequestErrorInfo);
            }
        } catch (JSONException e) {
        }

        // A JSONException stops further properties from being added but is swallowed, so the event
        // is still sent with whatever keys were put before the failure.
        AnalyticsTracker2.track(context, eventName, jsonObject);
    }
}
