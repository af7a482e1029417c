package cn.com.cyvonex.room.model;

/**
 * The room's auth info (signalling AUTH_INFO_FETCHED), parsed by Gson.
 */
public class AppData {
}
