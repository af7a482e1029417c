/*
 * Reads and writes the upgrade tip's last time, last version code and cached offer JSON in the
 * private "upgrade" preferences file. Writes use apply, so they are queued and return before the
 * disk write. Getters fall back to 0, 0 and an empty string when nothing was saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the upgrade flow: when and for which version the tip last showed, the cached offer.
 * The accessor of the spec app.upgrade.preferences.Upgrade (file "upgrade", its field names as keys).
 */
public class UpgradePrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
    }

    public static void saveTipTime(Context context, long time) {
        // time is stored exactly as given; callers choose its unit and compare against it.
        prefs(context).edit().putLong("lastUpgradeTipTime", time).apply();
    }

    public static long getTipTime(Context context) {
        return prefs(context).getLong("lastUpgradeTipTime", 0);
    }

    public static void saveTipVersion(Context context, int version) {
        prefs(context).edit().putInt("lastUpgradeTipVersionCode", version).apply();
    }

    public static int getTipVersion(Context context) {
        return prefs(context).getInt("lastUpgradeTipVersionCode", 0);
    }

    public static void saveCachedUpgradeInfo(Context context, String json) {
        prefs(context).edit().putString("lastUpgradeInfo", json).apply();
    }

    public static String getCachedUpgradeInfo(Context context) {
        return prefs(context).getString("lastUpgradeInfo", "");
    }
}
