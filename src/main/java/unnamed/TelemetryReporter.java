/*
 * Collects event properties in a Builder and sends the event name and properties through
 * SensorsDataUtils with a Context.
 */
package unnamed;

import android.content.Context;

import com.cyvonex.app.sensor.SensorsDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-off analytics events built field by field and sent through the SensorsData SDK.
 */
public class TelemetryReporter {

    public static class Builder {
        final String event;
        final JSONObject properties = new JSONObject();

        public Builder(String event) {
            this.event = event;
        }

        public Builder put(String key, Object value) {
            try {
                properties.put(key, value);
            } catch (JSONException e) {
                // a non-finite number: left out
            }
            // Returns itself so puts can be chained; a failed put drops only that key.
            return this;
        }
    }

    public static void report(Context context, Builder builder) {
        // The Builder's JSONObject is passed as it stands, so reporting the same Builder again
        // sends everything collected up to then.
        SensorsDataUtils.track(context, builder.event, builder.properties);
    }
}
