/*
 * Holds one audio status message: a type string plus a nested payload with play position, total
 * length, an error code and a file path. @Keep stops code shrinking from removing or renaming
 * these members, so name-based mapping can still find them.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

@Keep
public class AudioStatusChangeBean {

    private DataBean data;
    private String type;

    public DataBean getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The int fields default to 0 when the message leaves them out, so a missing error value reads
     * the same as error 0.
     */
    @Keep
    public static class DataBean {

        private int currentTime;
        private int error;
        private String filePath;
        private int totalTime;

        public int getCurrentTime() {
            return currentTime;
        }

        public int getError() {
            return error;
        }

        public String getFilePath() {
            return filePath;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setCurrentTime(int currentTime) {
            this.currentTime = currentTime;
        }

        public void setError(int error) {
            this.error = error;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }
    }
}
