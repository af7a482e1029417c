/*
 * Plain holder for one row of the module_entry table, with one field per column. COLUMN_ALL lists
 * the column names in the same order as the constructor's parameters.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

/**
 * One row of table module_entry: the installed version of a module and its base URLs.
 */
public final class ModuleEntry {
    public static final String[] COLUMN_ALL = {"module_name", "module_version", "module_base_url", "module_base_static_url"};

    public String moduleName;
    public String moduleVersion;
    public String moduleBaseUrl;
    public String moduleBaseStaticUrl;

    public ModuleEntry(String moduleName, String moduleVersion, String moduleBaseUrl, String moduleBaseStaticUrl) {
        this.moduleName = moduleName;
        this.moduleVersion = moduleVersion;
        this.moduleBaseUrl = moduleBaseUrl;
        this.moduleBaseStaticUrl = moduleBaseStaticUrl;
    }
}
