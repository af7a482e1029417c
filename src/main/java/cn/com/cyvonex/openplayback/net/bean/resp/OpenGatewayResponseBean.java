/*
 * Read-only response models: every field is private with a getter and no setter or constructor, so
 * values can only be set from outside the class by a reflective parser. @Keep on both classes
 * stops code shrinking from removing or renaming them. getData may return null, and callers have
 * to check it along with the code.
 */
package cn.com.cyvonex.openplayback.net.bean.resp;

import androidx.annotation.Keep;

/**
 * The open class replay gateway's answer: the replay address with the teacher and lesson shown on
 * the replay screen.
 */
@Keep
public class OpenGatewayResponseBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Appends DataBean's own toString, so one log line shows every nested field; a null data
        // prints as null.
        return "OpenGatewayResponseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    @Keep
    public static class DataBean {
        private String url;
        private String teacherAvatar;
        private String teacherName;
        private String lessonTitle;

        public String getUrl() {
            return url;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getLessonTitle() {
            return lessonTitle;
        }

        @Override
        public String toString() {
            // Each string is wrapped in single quotes, so a null field prints as 'null' and an
            // empty one as ''.
            return "DataBean{" +
                    "url='" + url + '\'' +
                    ", teacherAvatar='" + teacherAvatar + '\'' +
                    ", teacherName='" + teacherName + '\'' +
                    ", lessonTitle='" + lessonTitle + '\'' +
                    '}';
        }
    }
}
