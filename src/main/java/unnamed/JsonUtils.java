package unnamed;

import com.google.gson.Gson;

/**
 * JSON text to an object; null for empty or malformed text.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(Class<T> clazz, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
