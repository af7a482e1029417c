/*
 * Singleton front of the offline H5 package manager. init must run first: it stores the
 * application context, opens the database through DaoCenter and loads the stored router tables
 * through UrlMapping. Until then getContext returns null, getVersion returns only the registered
 * version, and download and release pass a null context. addModule records the shipped base
 * version of each module, and getVersion compares it with the version directories found on disk.
 * The two monitors and the debug flag are plain settings that readers fetch from here.
 */
package cn.com.cyvonex.libs.hybooster;

import android.content.Context;

import cn.com.cyvonex.libs.hybooster.filemanager.DefaultDownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.hybooster.filemanager.DefaultReleaseInnerMonitor;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadEntry;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadService;
import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseEntry;
import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseInnerMonitor;
import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseService;
import cn.com.cyvonex.libs.hybooster.mapping.DaoCenter;
import cn.com.cyvonex.libs.hybooster.mapping.UrlMapping;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the offline H5 package manager: modules are registered with the version the app ships
 * with; bundled packages are installed by ReleaseService, newer ones fetched by DownloadService,
 * and HyBoosterWebView serves their routes from the installed files.
 */
public final class HyBooster {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final HyBooster INSTANCE = new HyBooster();

    private Context context;
    /**
     * A concurrent map lets modules be registered from any thread; ConcurrentHashMap throws on a
     * null module name or version.
     */
    private final Map<String, String> baseVersions = new ConcurrentHashMap<>();
    private DownloadAndReleaseMonitor downloadAndReleaseMonitor = new DefaultDownloadAndReleaseMonitor();
    private ReleaseInnerMonitor releaseInnerMonitor = new DefaultReleaseInnerMonitor();
    private boolean debugModel;

    private HyBooster() {
    }

    public static HyBooster getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        DaoCenter.init(this.context);
        UrlMapping.load();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Registers a module with the version the app ships with; packages install only above it.
     */
    public void addModule(String moduleName, String baseVersion) {
        baseVersions.put(moduleName, baseVersion);
    }

    /**
     * Newest installed version of the module (a version directory holding project.json), else the
     * registered one; "" for an unknown module.
     */
    public String getVersion(String moduleName) {
        // An unregistered module starts from "", so the first valid installed directory wins
        // outright.
        String version = baseVersions.containsKey(moduleName) ? baseVersions.get(moduleName) : "";
        if (context == null) {
            return version;
        }
        // Installed packages live under files/hybooster/<module>/hybooster_offline/<version>;
        // listFiles returns null when that directory is missing, which leaves the registered
        // version in place.
        File[] dirs = new File(context.getFilesDir(), "hybooster/" + moduleName + "/hybooster_offline").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                // A directory counts only if it holds project.json as a regular file. Example:
                // registered "1.2.0" with valid directories "1.10.0" and "1.9.5" gives "1.10.0" in
                // either listing order, because the numeric comparison puts 10 above 9. A
                // directory at or below the registered version never replaces it.
                if (new File(dir, "project.json").isFile()
                        && (version.isEmpty() || Utils.versionCompareLessthan(version, dir.getName()))) {
                    version = dir.getName();
                }
            }
        }
        return version;
    }

    public void download(DownloadEntry downloadEntry) {
        DownloadService.start(context, downloadEntry);
    }

    public void release(ReleaseEntry releaseEntry) {
        ReleaseService.start(context, releaseEntry);
    }

    public DownloadAndReleaseMonitor getDownloadAndReleaseMonitor() {
        return downloadAndReleaseMonitor;
    }

    public void setDownloadAndReleaseMonitor(DownloadAndReleaseMonitor monitor) {
        // Null restores the default monitor, so the getter never returns null.
        this.downloadAndReleaseMonitor = monitor == null ? new DefaultDownloadAndReleaseMonitor() : monitor;
    }

    public ReleaseInnerMonitor getReleaseInnerMonitor() {
        return releaseInnerMonitor;
    }

    public void setReleaseInnerMonitor(ReleaseInnerMonitor monitor) {
        // Same null rule as the download monitor.
        this.releaseInnerMonitor = monitor == null ? new DefaultReleaseInnerMonitor() : monitor;
    }

    public boolean getDebugModel() {
        return debugModel;
    }

    public void setDebugModel(boolean debugModel) {
        this.debugModel = debugModel;
    }
}
