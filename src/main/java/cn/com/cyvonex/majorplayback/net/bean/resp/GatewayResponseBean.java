/*
 * Holds one gateway reply as a status code, a message and a single DataBean payload, with plain
 * getters and setters on both levels and a toString for logging. Nothing here checks or converts a
 * value, so a field the reply leaves out keeps its Java default: 0 for the numbers and null for
 * the strings and for data. @Keep on both classes stops the code shrinker from removing or
 * renaming them, so their member names stay exactly as written.
 */
package cn.com.cyvonex.majorplayback.net.bean.resp;

import androidx.annotation.Keep;

@Keep
public class GatewayResponseBean {

    /**
     * Reads 0 until set, so an unset code cannot be told apart from a code of 0 that was actually
     * sent.
     */
    private int code;
    private String message;
    /**
     * Null when the reply carried no payload, so callers must check it before calling any DataBean
     * getter.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints data through DataBean.toString, or as the text null when there is no payload.
        return "GatewayResponseBean{" +
                "code=" + code +
                ", message='" + message +
                ", data=" + data +
                '}';
    }

    @Keep
    public static class DataBean {

        private int classDuration;
        private int classTLDuration;
        private int classLiveDuration;
        private String className;
        private String classroom;
        /**
         * Kept as an int, not a boolean, so callers compare the number itself.
         */
        private int isVps;
        /**
         * The only long field; it is stored exactly as given, with no unit or time zone applied
         * here.
         */
        private long scheduleTime;
        private String url;
        private int vendor;

        public int getClassDuration() {
            return classDuration;
        }

        public int getClassTLDuration() {
            return classTLDuration;
        }

        public int getClassLiveDuration() {
            return classLiveDuration;
        }

        public String getClassName() {
            return className;
        }

        public String getClassroom() {
            return classroom;
        }

        public int getIsVps() {
            return isVps;
        }

        public long getScheduleTime() {
            return scheduleTime;
        }

        public String getUrl() {
            return url;
        }

        public int getVendor() {
            return vendor;
        }

        public void setClassDuration(int classDuration) {
            this.classDuration = classDuration;
        }

        public void setClassTLDuration(int classTLDuration) {
            this.classTLDuration = classTLDuration;
        }

        public void setClassLiveDuration(int classLiveDuration) {
            this.classLiveDuration = classLiveDuration;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setClassroom(String classroom) {
            this.classroom = classroom;
        }

        public void setIsVps(int isVps) {
            this.isVps = isVps;
        }

        public void setScheduleTime(long scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVendor(int vendor) {
            this.vendor = vendor;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order, and a null string appears as the text null.
            return "DataBean{" +
                    "classDuration=" + classDuration +
                    ", classTLDuration=" + classTLDuration +
                    ", classLiveDuration=" + classLiveDuration +
                    ", className='" + className +
                    ", classroom='" + classroom +
                    ", isVps=" + isVps +
                    ", scheduleTime=" + scheduleTime +
                    ", url='" + url +
                    ", vendor=" + vendor +
                    '}';
        }
    }
}
