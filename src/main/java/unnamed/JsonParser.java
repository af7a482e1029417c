/*
 * Parses with one shared Gson instance; fromJson is only an alias of parse.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Parses the JSON the page sends into a bean; null when the text is empty or no valid JSON.
 */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T parse(Class<T> type, String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(Class<T> type, String json) {
        return parse(type, json);
    }
}
