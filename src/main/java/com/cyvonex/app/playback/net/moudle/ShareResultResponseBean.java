/*
 * Getters only; a poller checks code first, since by the class comment the share URL comes with
 * code 0, while code 7 means the clip is still being made.
 */
package com.cyvonex.app.playback.net.moudle;

/**
 * Result of polling a clip session: code 7 while it is still being made, 0 with the share URL.
 */
public class ShareResultResponseBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String shareUrl;

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
