/*
 * Saves and reads three strings, the student cookie list, student info list and student ids, in
 * one private SharedPreferences file whose name comes from a changeable static field. Every setter
 * and getter goes through getPrefs, so they all use whatever name is current at call time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public class ParentInfoStore {
    /**
     * Changing it through setPrefName sends later reads and writes to another file; values already
     * saved stay in the old one.
     */
    public static String prefName ="parent_info";


    public static SharedPreferences getPrefs(Context context){
        String name = getPrefName();
        // Any non-null Context passes the instanceof test, so the preferences are obtained through
        // the instrumentation helper.
        return !(context instanceof Context) ? context.getSharedPreferences(name, Context.MODE_PRIVATE)
                : XMLParseInstrumentation.getSharedPreferences(context, name, Context.MODE_PRIVATE);
    }


    public static String getPrefName() {
        return prefName;
    }

    public static void setPrefName(String prefName) {
        ParentInfoStore.prefName = prefName;
    }

    public static void setStudentCookieList(Context context,String json) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("studentCookieList", json);
        // apply writes to disk in the background, while the new value is visible to the getters at
        // once.
        editor.apply();
    }

    public static void setStudentInfoList(Context context,String json) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("studentInfoList", json);
        editor.apply();
    }

    public static void setStudentIds(Context context,String id) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("studentIds", id);
        editor.apply();
    }

    public static String getStudentCookieList(Context context) {
        // Each getter returns an empty string when its key was never set.
        return getPrefs(context).getString("studentCookieList", "");
    }
    public static String getStudentInfoList(Context context) {
        return getPrefs(context).getString("studentInfoList", "");
    }
    public static String getStudentIds(Context context) {
        return getPrefs(context).getString("studentIds", "");
    }
}
