/*
 * Parses the asset with Gson into a ConfigBean on the first getConfig call and caches the result
 * in a static field; getChannelId walks that bean down to the vendor's channel.
 */
package unnamed;

import android.content.Context;

import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.vkconfig.ConfigBean;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The engine's vendor config, read once from the app's assets (appengine/config.json); null
 * when the app ships none.
 */
public class ConfigProvider {
    public static final String CONFIG_ASSET = "appengine/config.json";
    private static ConfigBean config;
    private static boolean read;

    public static synchronized ConfigBean getConfig() {
        // The flag is set before trying, so a missing or malformed asset, or having no app context
        // yet, leaves config null for good, with no retry. Because the method is synchronized,
        // concurrent first calls parse only once.
        if (!read) {
            read = true;
            Context context = ApplicationHelper.getAppContext();
            if (context != null) {
                try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
                    config = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), ConfigBean.class);
                } catch (Exception e) {
                    config = null;
                }
            }
        }
        return config;
    }

    /** The vendor's channel id ("" when not configured). */
    public static String getChannelId() {
        ConfigBean bean = getConfig();
        // Any missing link between the bean and the channel, or a null id, gives an empty string.
        if (bean == null || bean.getVendor() == null || bean.getVendor().getInfo() == null
                || bean.getVendor().getInfo().channel == null) {
            return "";
        }
        String id = bean.getVendor().getInfo().channel.getChannelId();
        return id == null ? "" : id;
    }
}
