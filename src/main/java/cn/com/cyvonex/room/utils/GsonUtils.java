/*
 * One Gson instance, created when the class loads and shared by every caller.
 */
package cn.com.cyvonex.room.utils;

import com.google.gson.Gson;

/**
 * The room's shared Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
