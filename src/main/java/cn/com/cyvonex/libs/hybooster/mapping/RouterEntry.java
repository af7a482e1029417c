/*
 * Holds only the column names of router_entry; the private constructor keeps the class from being
 * instantiated.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

/**
 * Columns of table router_entry: one route of a module, origin URL to a file of its package.
 */
public final class RouterEntry {
    public static final String[] COLUMN_ALL = {"module_name", "origin_url", "target_url"};

    private RouterEntry() {
    }
}
