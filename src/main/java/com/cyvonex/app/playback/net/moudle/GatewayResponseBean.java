/*
 * Plain data holder for a gateway reply: a numeric code, a message, and a DataBean with class,
 * teacher and classroom details plus a nested ContainerInfoBean. @Keep on each class tells the
 * Android shrinker to keep these classes and their members, so their names stay as declared after
 * minification, which any name-based mapping of the reply relies on. The class does not interpret
 * code or message itself.
 */
package com.cyvonex.app.playback.net.moudle;

import androidx.annotation.Keep;

@Keep
public class GatewayResponseBean {

    private int code;
    private DataBean data;
    private String message;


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

    public void setessage(String message) {
        this.message = message;
    }


    /**
     * The field initializer makes windowSwitch true until a setter, or a deserializer that assigns
     * it, changes it. Every other primitive field starts at its Java default of false or 0.
     */
    @Keep
    public static class DataBean {

        /**
         * containerInfo is public with no getter or setter and starts null, so readers must
         * null-check it before calling getContainerType.
         */
        public ContainerInfoBean containerInfo;
        private String teacherAvatar;
        private String teacherName;
        private boolean isVps;
        private String className;
        private boolean windowSwitch = true;
        private long scheduleTime;
        private String url;
        private boolean interactive;
        private boolean canRecord;
        private int vendor;
        private String classroom;

        public String getClassName() {
            return className;
        }

        public String getClassroom() {
            return classroom;
        }

        public long getScheduleTime() {
            return scheduleTime;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getUrl() {
            return url;
        }

        public int getVendor() {
            return vendor;
        }

        public boolean isCanRecord() {
            return canRecord;
        }

        public boolean isInteractive() {
            return interactive;
        }

        /**
         * Getter for isVps; the accessor name keeps the field's own "is" prefix.
         */
        public boolean isIsVps() {
            return isVps;
        }

        public boolean isWindowSwitch() {
            return windowSwitch;
        }

        public void setCanRecord(boolean canRecord) {
            this.canRecord = canRecord;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setClassroom(String classroom) {
            this.classroom = classroom;
        }

        public void setInteractive(boolean interactive) {
            this.interactive = interactive;
        }

        public void setIsVps(boolean isVps) {
            this.isVps = isVps;
        }

        public void setScheduleTime(long scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVendor(int vendor) {
            this.vendor = vendor;
        }

        public void setWindowSwitch(boolean windowSwitch) {
            this.windowSwitch = windowSwitch;
        }
    }

    @Keep
    public static class ContainerInfoBean {

        /**
         * Starts as the string "1" when nothing else assigns it.
         */
        public String containerType = "1";

        public String getContainerType() {
            return containerType;
        }

        public void setContainerType(String containerType) {
            this.containerType = containerType;
        }
    }
}
