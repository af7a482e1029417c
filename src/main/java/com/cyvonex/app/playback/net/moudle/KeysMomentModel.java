/*
 * Response envelope whose data is a list of groups, each marked by its public serviceType and
 * holding frame messages that pair a class time in ms with a message; all other fields are read
 * through getters only.
 */
package com.cyvonex.app.playback.net.moudle;

import java.util.List;

/**
 * Key moments of a class by service type ("STAR": the moments the teacher starred), each with its
 * time (class time, ms) and message.
 */
public class KeysMomentModel {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Public with no getter, unlike every other field here.
         */
        public String serviceType;
        private List<FrameMessagesBean> frameMessages;

        public List<FrameMessagesBean> getFrameMessages() {
            return frameMessages;
        }

        public static class FrameMessagesBean {
            /**
             * A long, since millisecond times can pass the int range.
             */
            private long time;
            private String message;

            public long getTime() {
                return time;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
