/*
 * Builds the Me page's tracking events and passes them to EventTracker. Plain clicks go by their
 * event id alone. Page show and menu click are JSON objects whose KEY_EVENT_ID entry names the
 * event, while the other entries carry its properties.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking events of the "Me" page.
 */
public class MineTracker {

    public static void trackPageShow(boolean paid) {
        // The paid flag is sent as a JSON boolean under is_paid, not as text.
        track("mine_page_show", "is_paid", paid);
    }

    public static void trackSettingClick() {
        EventTracker.trackClick("mine_setting");
    }

    public static void trackChangeKidClick() {
        EventTracker.trackClick("mine_change_kid");
    }

    public static void trackLeftClassClick() {
        EventTracker.trackClick("mine_left_class");
    }

    public static void trackCoffeeClick() {
        EventTracker.trackClick("mine_coffee");
    }

    public static void trackMenuClick(String title, String url) {
        JSONObject json = new JSONObject();
        try {
            // Title and url are put as given. JSONObject.put with a null value removes the key, so
            // a null title or url is left out of the event.
            json.put(EventTracker.KEY_EVENT_ID, "mine_menu_click");
            json.put("title", title);
            json.put("url", url);
        } catch (JSONException ignored) {
            // keys are never null here
        }
        EventTracker.track(json);
    }

    /**
     * Shared by single-property events. The value goes in as its own JSON type.
     */
    private static void track(String event, String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventTracker.KEY_EVENT_ID, event);
            json.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null here
        }
        EventTracker.track(json);
    }
}
