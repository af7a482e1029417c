/*
 * Static registry of MediaPlayerManager per string key, with every method synchronized on the
 * class. create builds or replaces an entry, choosing a VlogListReleaseGuard when guarded. get
 * looks an entry up and can create a plain one, and release tears every entry down. The public
 * cache field is the same map object as CACHE, so changes made through it show in the registry but
 * bypass the class lock.
 */
package unnamed;

import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.vipenglish.media.player.IjkVlogPlayer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Media managers kept per key, for players that do not share GSYVideoManager (the vlog players:
 * one key per list or page). A guarded entry is a VlogListReleaseGuard, which keeps the list's
 * kernel while IjkVlogPlayer.canRelease is off.
 */
public class MediaCache {
    /**
     * LinkedHashMap keeps insertion order, so release walks the entries oldest first.
     */
    private static final Map<String, MediaPlayerManager> CACHE = new LinkedHashMap<>();
    /** The entries, as the H5 multi-video controller reads and clears them. */
    public static final Map<String, MediaPlayerManager> cache = CACHE;

    /**
     * The entry for key, made when missing (or made anew when replace is set).
     */
    public static synchronized MediaPlayerManager create(String key, boolean replace, boolean guarded) {
        MediaPlayerManager manager = CACHE.get(key);
        if (manager == null || replace) {
            if (manager != null) {
                // The replaced manager's kernel is released before the manager is dropped from the
                // map, so its player does not keep running unreferenced.
                manager.releaseKernel();
            }
            if (guarded) {
                // Keys of list players hold their play tag; the guard compares that tag.
                String tag = key != null && key.contains(IjkVlogPlayer.TAG_VLOG_LIST) ? IjkVlogPlayer.TAG_VLOG_LIST : key;
                manager = new VlogListReleaseGuard(tag);
            } else {
                manager = new MediaPlayerManager();
            }
            CACHE.put(key, manager);
        }
        return manager;
    }

    /**
     * The entry for key; a plain one is made when missing and create is set, else null.
     */
    public static synchronized GSYVideoViewBridge get(String key, boolean create) {
        MediaPlayerManager manager = CACHE.get(key);
        if (manager == null && create) {
            // Goes through create with replace and guarded both off, so an entry made here is
            // always a plain manager.
            manager = create(key, false, false);
        }
        return manager;
    }

    /**
     * Releases every kept kernel and forgets the entries.
     */
    public static synchronized void release() {
        for (MediaPlayerManager manager : CACHE.values()) {
            // Listeners are cleared before the kernel is released, so callbacks already posted to
            // the main thread find no listener and reach no view.
            manager.setListener(null);
            manager.setLastListener(null);
            manager.releaseKernel();
        }
        CACHE.clear();
    }
}
