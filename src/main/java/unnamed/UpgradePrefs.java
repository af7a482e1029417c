package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the upgrade flow: when and for which version the tip last showed, the cached offer.
 */
public class UpgradePrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
    }

    public static void saveTipTime(Context context, long time) {
        prefs(context).edit().putLong("tipTime", time).apply();
    }

    public static long getTipTime(Context context) {
        return prefs(context).getLong("tipTime", 0);
    }

    public static void saveTipVersion(Context context, int version) {
        prefs(context).edit().putInt("tipVersion", version).apply();
    }

    public static int getTipVersion(Context context) {
        return prefs(context).getInt("tipVersion", 0);
    }

    public static void saveCachedUpgradeInfo(Context context, String json) {
        prefs(context).edit().putString("upgradeInfo", json).apply();
    }

    public static String getCachedUpgradeInfo(Context context) {
        return prefs(context).getString("upgradeInfo", "");
    }
}
