/*
 * Pairs a resource URL with the local file path where it is kept; both are set once in the
 * constructor and never change.
 */
package com.cyvonex.appengine.module_universal.bean;

/**
 * A downloaded (or already cached) file: its URL and local path.
 */
public class DownloadbeanSuccess {
    private String url;
    private String path;

    public DownloadbeanSuccess(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
