/*
 * Holds a page-name-to-route map and one image URL, both replaced as a whole by saveData from a
 * list of NpsBean entries. The state is static and shared across callers: getRouter and getFeedImg
 * read it, and clearData empties it.
 */
package com.cyvonex.study.baseelement.util;

import com.cyvonex.study.baseelement.bean.NpsBean;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LogUtils2;

public class FeedBackRouterMapData {

    private static FeedBackRouterMapData instance;

    public static void getInstance() {

        // This only creates an empty map when none exists. It never clears a map that saveData has
        // filled.
        if (path == null) {
            path = new HashMap<>();
            path.clear();
        }

    }

    /**
     * 清理数据
     */
    public static void clearData() {
        // imgUrl is reset inside this check, so if saveData never built a map, a stored image URL
        // survives clearData.
        if (path != null) {
            LogUtils2.logError2("执行清理");
            path.clear();
            imgUrl = null;
        }
    }

    private static HashMap<String, String> path;

    private static String imgUrl;


    public static String getRouter(String pagename) {
        LogUtils2.logError2("当前页面router path" + pagename);
        // Lookups are null-safe: before any map exists, every page name yields null.
        return path == null ? null : path.get(pagename);
    }

    public static String getFeedImg() {
        LogUtils2.logError2("npssaveDataImg:" + imgUrl);
        return imgUrl;
    }

    public static void saveData(ArrayList<NpsBean> data, String img) {
        // The image is stored even when data is null or empty. In that case the previous map is
        // left untouched.
        imgUrl = img;
        if (data != null && data.size() > 0) {
            if (path == null) {
                path = new HashMap<>();
            }
            // Any old routes are dropped first, so the map reflects only this list.
            path.clear();
            for (int i = 0; i < data.size(); i++) {
                // Null beans and beans with a null key are skipped. A null route is still stored.
                // With a duplicate key, the later bean wins.
                if (data.get(i) != null && data.get(i).getNpsKey() != null) {
                    path.put(data.get(i).getNpsKey(), data.get(i).getNpsRoute());
                }
            }
            LogUtils2.logError2("npssaveData" + path.size());
        }
    }


}
