/*
 * Maps each resource URL to one file in filesDir/appengine/warmup and reports which URLs already
 * have that file. selectFileStatus checks the disk and returns cached URLs with their paths in
 * localFile and the rest in netFile; KitDownLoadManager writes to the same cacheFile paths.
 */
package com.cyvonex.appengine.module_universal.utils;

import android.content.Context;

import com.cyvonex.appengine.utils.ApplicationHelper;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's warm-up cache of class resources (media, courseware files) fetched before or
 * during a class: each URL has one file under filesDir/appengine/warmup. selectFileStatus splits
 * URLs into those already cached (URL to local path) and those still to download.
 */
public class WarmUpUtils {
    /**
     * One shared instance that holds no state, so every caller sees the same disk cache.
     */
    private static final WarmUpUtils INSTANCE = new WarmUpUtils();

    public static WarmUpUtils getInstance() {
        return INSTANCE;
    }

    public static class ResultData {
        public Map<String, String> localFile = new HashMap<>();
        public List<String> netFile = new ArrayList<>();

        public Map<String, String> getLocalFile() {
            return localFile;
        }

        public List<String> getNetFile() {
            return netFile;
        }

        @Override
        public String toString() {
            return "local=" + localFile + " net=" + netFile;
        }
    }

    public ResultData selectFileStatus(String url, String sn) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        return selectFileStatus(urls, sn);
    }

    /**
     * sn is the room's serial, kept for the callers' statistics; the cache is shared by rooms.
     */
    public ResultData selectFileStatus(List<String> urls, String sn) {
        ResultData data = new ResultData();
        for (String url : urls) {
            // Null entries are skipped and appear in neither list.
            if (url == null) continue;
            File file = cacheFile(url);
            // An empty or missing file counts as not cached, so that URL is fetched again.
            if (file.isFile() && file.length() > 0) {
                data.localFile.put(url, file.getAbsolutePath());
            } else {
                data.netFile.add(url);
            }
        }
        return data;
    }

    /** Where the resource of url is kept. */
    public File cacheFile(String url) {
        Context context = ApplicationHelper.getAppContext();
        File dir = new File(context.getFilesDir(), "appengine/warmup");
        // The name is the MD5 of the whole URL, query included, so URLs that differ only in their
        // query get different files.
        String name = md5(url);
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        // Keeps an extension only if the last dot comes after the last slash and lies within six
        // characters of the end: "h.com/a/b.mp4" gives ".mp4", "h.com/x.png#a" gives ".png",
        // "h.com/x.mp3?t=1" gives none (eight characters), and "h.com/path" gives none.
        String ext = dot > slash && url.length() - dot <= 6 ? url.substring(dot).split("[?#]")[0] : "";
        return new File(dir, name + ext);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as positive and %032x pads with leading zeros,
            // so every name is 32 characters long.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the decimal hashCode names the file instead.
            return String.valueOf(s.hashCode());
        }
    }
}
