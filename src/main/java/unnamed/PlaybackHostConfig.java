package unnamed;

/**
 * The 1v1 replay host ("playback_1v1"). Locking it moves later requests to the other online host
 * once the first failed.
 */
public class PlaybackHostConfig extends ServerUrls {

    public static void lock() {
        enableTeacherHost();
    }
}
