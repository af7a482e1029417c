/*
 * Holds an audio status reply: a numeric code plus a payload with the audio source, a status
 * string and current and total positions.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * The fields are plain Java fields, not entries in the inherited JSONObject map, so put/opt calls
 * and these getters never see each other's values.
 */
@Keep
public class AudioStatusChangeJS extends JSONObject {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {

        private String audioSrc;
        private String status;
        /**
         * current and total read as 0 when never set, which is the same as a real zero position.
         */
        private int current;
        private int total;

        public String getAudioSrc() {
            return audioSrc;
        }

        public String getStatus() {
            return status;
        }

        public void setAudioSrc(String audioSrc) {
            this.audioSrc = audioSrc;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
