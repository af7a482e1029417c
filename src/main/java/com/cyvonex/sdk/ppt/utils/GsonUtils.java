package com.cyvonex.sdk.ppt.utils;

import com.google.gson.Gson;

/**
 * The courseware views' shared Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
