package unnamed;

import com.google.gson.Gson;

/**
 * The one shared Gson the token parser reads with.
 */
public class GsonProvider {
    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }
}
