/*
 * Pairs a failed download's URL with its error text; both are set once in the constructor and
 * never change.
 */
package com.cyvonex.appengine.module_universal.bean;

/**
 * A file that failed to download, with the reason.
 */
public class Downloadbean {
    private String url;
    private String msg;

    public Downloadbean(String url, String msg) {
        this.url = url;
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }
}
