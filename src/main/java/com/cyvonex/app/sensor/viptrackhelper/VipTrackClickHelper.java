/*
 * Builds a click event step by step: call Builder.create(event), then any number of setProperty
 * calls, then build. Calling track on the result sends the event to the SDK's shared instance.
 */
package com.cyvonex.app.sensor.viptrackhelper;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A click event with its properties, sent to the analytics SDK by track().
 */
public class VipTrackClickHelper {
    private final String event;
    private final JSONObject properties;

    private VipTrackClickHelper(String event, JSONObject properties) {
        this.event = event;
        this.properties = properties;
    }

    public void track(Context context) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    public static class Builder {
        private final String event;
        private final JSONObject properties = new JSONObject();

        private Builder(String event) {
            this.event = event;
        }

        public static Builder create(String event) {
            return new Builder(event);
        }

        public Builder setProperty(String key, Object value) {
            try {
                // Under org.json a null value removes the key and a repeated key overwrites the
                // old value, so the last call for a key wins.
                properties.put(key, value);
            } catch (JSONException ignored) {
                // a null key is not tracked
            }
            return this;
        }

        public VipTrackClickHelper build() {
            // The builder hands over its own JSONObject without copying it, so properties set
            // after build also appear on that helper.
            return new VipTrackClickHelper(event, properties);
        }
    }
}
