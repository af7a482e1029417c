/*
 * Keeps each module's router table in a process-wide map and rewrites page URLs to local package
 * files. load fills the map from the database at start-up, parseRouterTable replaces a module's
 * table from a newly installed project.json and stores it, and mapping looks up each incoming URL.
 * A module's files are found under files/hybooster/<module>/hybooster_offline/<version>/.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import android.content.Context;
import android.net.Uri;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Router tables of the installed packages. A package's project.json reads
 * {"baseUrl": "...", "baseStaticUrl": "...", "router": {"<origin url>": "<path in the package>"}};
 * a page whose URL (without query) is an origin is served from that file.
 */
public final class UrlMapping {

    /**
     * Keyed by module name; a concurrent map lets lookups and replacements run on different
     * threads.
     */
    private static final Map<String, RouterTable> TABLES = new ConcurrentHashMap<>();

    private UrlMapping() {
    }

    /** Loads the stored tables; called once HyBooster has opened the database. */
    public static void load() {
        DaoCenter.getInstance().getRouterTables(new QueryCallback() {
            @Override
            public void onResult(List<RouterTable> tables) {
                for (RouterTable table : tables) {
                    // putIfAbsent means a table that parseRouterTable stored before the query
                    // answered is not replaced by the older stored copy.
                    TABLES.putIfAbsent(table.tableName, table);
                }
            }
        });
    }

    /**
     * Reads project.json, builds a fresh table for the module and version, swaps it into the map
     * and writes it through DaoCenter. Returns false without touching the map when the file can't
     * be read or isn't valid JSON. A missing baseUrl or baseStaticUrl becomes "" through
     * optString, and a missing router object gives an empty table.
     */
    public static boolean parseRouterTable(String moduleName, String version, String projectJsonPath) {
        try {
            String text = new String(Files.readAllBytes(new File(projectJsonPath).toPath()), StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text);
            RouterTable table = new RouterTable(moduleName);
            table.version = version;
            table.baseUrl = json.optString("baseUrl");
            table.baseStaticUrl = json.optString("baseStaticUrl");
            JSONObject router = json.optJSONObject("router");
            if (router != null) {
                Iterator<String> keys = router.keys();
                while (keys.hasNext()) {
                    String origin = keys.next();
                    table.putItem(origin, router.getString(origin));
                }
            }
            TABLES.put(moduleName, table);
            DaoCenter.getInstance().update(table);
            return true;
        } catch (IOException | JSONException e) {
            HyboosterLog.print("parseRouterTable failed: " + projectJsonPath + " " + e);
            return false;
        }
    }

    /**
     * The local file URL serving url, or url itself when no installed package routes it.
     */
    public static String mapping(String url) {
        Context context = HyBooster.getInstance().getContext();
        if (url == null || context == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        String fragment = uri.getEncodedFragment();
        String page = uri.buildUpon().encodedQuery(null).fragment(null).build().toString();
        // Tables are searched in map order and the first one whose file exists wins. A route whose
        // file is missing falls through to the next table, and finally to the original URL.
        for (RouterTable table : TABLES.values()) {
            String target = table.items.get(page);
            if (target == null) {
                continue;
            }
            File file = new File(context.getFilesDir(), "hybooster/" + table.tableName + "/hybooster_offline/" + table.version + "/" + target);
            if (file.isFile()) {
                return Uri.fromFile(file).toString() + (query == null ? "" : "?" + query)
                        + (fragment == null ? "" : "#" + fragment);
            }
        }
        return url;
    }
}
