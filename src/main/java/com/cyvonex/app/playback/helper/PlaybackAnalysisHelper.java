/*
 * A lazily made singleton holds one SensorCallback. report and track pass their arguments through
 * unchanged, and do nothing until setSensorCallback has run.
 */
package com.cyvonex.app.playback.helper;

import android.content.Context;

import org.json.JSONObject;

/**
 * Hands replay analytics to the host's sensor callback (set at start-up by the application
 * proxy); without one, reports are dropped.
 */
public class PlaybackAnalysisHelper {

    private static PlaybackAnalysisHelper instance;

    private SensorCallback sensorCallback;

    public interface SensorCallback {
        void track(int type, JSONObject params, Integer appRequestCode, String appResponseBody,
                   Integer appRequestErrorCode, String appRequestErrorInfo);

        void track(String eventName, JSONObject data);
    }

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static synchronized PlaybackAnalysisHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PlaybackAnalysisHelper();
        }
        return instance;
    }

    public void setSensorCallback(SensorCallback callback) {
        // A later call replaces the callback, and passing null turns reporting off again.
        this.sensorCallback = callback;
    }

    /**
     * The Integer arguments may be null and are passed on as they are.
     */
    public void report(int type, JSONObject params, Integer appRequestCode, String appResponseBody,
                       Integer appRequestErrorCode, String appRequestErrorInfo) {
        if (sensorCallback != null) {
            sensorCallback.track(type, params, appRequestCode, appResponseBody, appRequestErrorCode, appRequestErrorInfo);
        }
    }

    public void track(String eventName, JSONObject data) {
        if (sensorCallback != null) {
            sensorCallback.track(eventName, data);
        }
    }
}
