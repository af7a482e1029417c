/*
 * Builds a JSON payload with the link-exposure event id and the URL and passes it to
 * EventTracker.track. A null link leaves the url key out.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports that a link (a banner) was shown to the user.
 */
public class LinkMonitor {

    public static void report(String link) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventTracker.KEY_EVENT_ID, "link_exposure");
            json.put("url", link);
        } catch (JSONException ignored) {
            // keys are never null here
        }
        EventTracker.track(json);
    }
}
