package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the home tabs and popups.
 */
public class HomeTrack {
    public static void trackTabClick(int index) {
        Map<String, Object> map = new HashMap<>();
        map.put("tab_index", index);
        Logger3.info("HomeTrack", "home_tab_click " + map);
    }

    public static void trackPopupShow(String id) {
        Logger3.info("HomeTrack", "home_popup_show " + id);
    }

    public static void trackPopupClick(String id) {
        Logger3.info("HomeTrack", "home_popup_click " + id);
    }
}
