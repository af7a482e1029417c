package unnamed;

import android.app.Application;

import com.cyvonex.app.playback.net.common.HostUtils;

/**
 * Makes sure the replay's hosts and flag store are set up when the replay screen opens, also in a
 * process where the application proxy did not run.
 */
public class PlaybackInitHelper {

    private static boolean inited;

    public static void init() {
        if (inited) {
            return;
        }
        Application application = AppContextHolder.getApplication();
        if (application == null) {
            return;
        }
        NoTipStore.init(application);
        HostUtils.init(application);
        inited = true;
    }
}
