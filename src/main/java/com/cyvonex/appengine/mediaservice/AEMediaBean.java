/*
 * Holds one media command decoded by Gson from the JSON "content" of a "mediaCtrl" call.
 * AEMediaService switches on action and looks up the player by uid. It plays path when that is
 * non-empty and url otherwise, loops when playMode is 1, clamps rate and converts time for
 * seeking. Only preload reads urls and identifier.
 */
package com.cyvonex.appengine.mediaservice;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Gson fills these fields by reflection, matching JSON keys to field names. Keeping the class
 * stops a shrinker from renaming the fields, which would leave every command with null values.
 */
@Keep
public class AEMediaBean {
    private String action;
    private String uid;
    private String url;
    /**
     * A non-empty path is copied over url before playback, so it takes precedence.
     */
    private String path;
    /**
     * Read by seek in seconds; the service multiplies by 1000 to get milliseconds, so 12 seeks to
     * 12000 ms.
     */
    private long time;
    /**
     * Only the value 1 turns on looping; 0 or any other value plays once.
     */
    private long playMode = 0;
    /**
     * The service clamps this to 0..2, and 0 pauses instead of changing speed.
     */
    private float rate;
    private List<String> urls;
    private String identifier;

    public AEMediaBean() {
    }

    public String getAction() {
        return action;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getPath() {
        return path;
    }

    public long getPlayMode() {
        return playMode;
    }

    public float getRate() {
        return rate;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayMode(long playMode) {
        this.playMode = playMode;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        return "AEMediaBean{" +
                "action='" + action + '\'' +
                ", uid='" + uid + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                ", playMode=" + playMode +
                ", rate=" + rate +
                ", urls=" + urls +
                ", identifier='" + identifier + '\'' +
                '}';
    }

    public AEMediaBean(String action, String uid, String url, String path, long time, long playMode, float rate, List<String> urls, String identifier) {
        this.action = action;
        this.uid = uid;
        this.url = url;
        this.path = path;
        this.time = time;
        this.playMode = playMode;
        this.rate = rate;
        this.urls = urls;
        this.identifier = identifier;
    }
}
