/*
 * Mutable in-memory router table for one module, filled through putItem, with the version and base
 * URLs taken from the package's project.json. A repeated origin URL overwrites its earlier target.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import java.util.HashMap;
import java.util.Map;

/**
 * The router table of one module (tableName = module name): origin URL to path inside the package.
 */
public final class RouterTable {
    public String tableName;
    public String version;
    public String baseUrl;
    public String baseStaticUrl;
    public Map<String, String> items = new HashMap<>();

    public RouterTable(String tableName) {
        this.tableName = tableName;
    }

    public void putItem(String originUrl, String targetUrl) {
        items.put(originUrl, targetUrl);
    }
}
