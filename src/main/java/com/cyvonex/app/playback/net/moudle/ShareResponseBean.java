/*
 * Envelope with getters only, where data carries the session id to poll, the polling interval and
 * an expiry.
 */
package com.cyvonex.app.playback.net.moudle;

/**
 * Answer to a clip request: the session to poll, how often and for how long.
 */
public class ShareResponseBean {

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
        private int internalTime;
        private long expireTimeillis;
        /**
         * Passed as sessionId to getShareRequest and to cancelRecord.
         */
        private String sessionId;

        public int getInternalTime() {
            return internalTime;
        }

        public long getExpireTimeillis() {
            return expireTimeillis;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
