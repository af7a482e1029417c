/*
 * Holds a speaker-mixing request: a volume plus a resource with id, source, status and a times
 * count.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

@Keep
public class RequireSpeakerMixingBean {

    private ResBean res;
    private int volume;

    public ResBean getRes() {
        return res;
    }

    public int getVolume() {
        return volume;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * times and the outer volume default to 0 when never set, so an absent value cannot be told
     * apart from an explicit zero.
     */
    @Keep
    public static class ResBean {

        private String id;
        private String src;
        private String status;
        private int times;

        public String getId() {
            return id;
        }

        public String getSrc() {
            return src;
        }

        public String getStatus() {
            return status;
        }

        public int getTimes() {
            return times;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }
}
