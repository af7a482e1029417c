/*
 * Saves and reads an account token in a SharedPreferences file whose name comes from the mutable
 * static prefsName, "config" unless changed. Reads and writes both go through getPrefs, so calling
 * setPrefsName first sends later calls to a different file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public class AccountPrefs {

    public static String prefsName = "config";

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String name) {
        prefsName = name;
    }

    public static String getAccountToken(Context context) {
        // Returns the empty string when no token has been saved yet.
        return getPrefs(context).getString("account_token", "");
    }

    public static void saveAccountToken(Context context, String token) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString("account_token", token);
        // apply writes to disk in the background, but getAccountToken sees the new value at once.
        edit.apply();
    }

    public static SharedPreferences getPrefs(Context context) {
        String name = getPrefsName();
        // any non-null context takes the instrumented path
        return  !(context instanceof Context) ?
            context.getSharedPreferences(name, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, name, Context.MODE_PRIVATE);
    }
}
