/*
 * Sends engine events through the controller's trackEvent under one shared tag, each with a fixed
 * event name and its values keyed "str2" and, for the view size, "str3".
 */
package unnamed;

import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;

import java.util.HashMap;

public class ArLogger {

    public static void trackException(AEControllerInterface controller, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("str2", content);
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "visonservice_exception", params);
    }

    public static void trackJsMethod(AEControllerInterface controller, String method) {
        HashMap<String, String> params = new HashMap<>();
        params.put("str2", method);
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "visonservice_JSMethod", params);
    }

    public static void trackViewReady(AEControllerInterface controller, int w, int h) {
        HashMap<String, String> params = new HashMap<>();
        // Width and height go in as decimal strings, width under str2 and height under str3.
        params.put("str2", String.valueOf(w));
        params.put("str3", String.valueOf(h));
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "visonservice_viewready", params);
    }
}
