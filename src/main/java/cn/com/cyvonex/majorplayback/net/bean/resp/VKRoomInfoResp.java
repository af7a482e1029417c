/*
 * Holds the room-information reply: a code and a message, plus a RoomInfoBean that pairs a
 * classroom title with four nested beans for the online class, the student, the teacher and the
 * lesson. The beans only store values through getters and setters and never check or convert them,
 * so a field missing from the reply stays null for objects and strings and 0 for int and long.
 * Reaching a nested value means calling getData, then the bean getter, then the field getter, and
 * either of the first two steps can return null. @Keep on every class keeps the shrinker from
 * removing or renaming them.
 */
package cn.com.cyvonex.majorplayback.net.bean.resp;

import androidx.annotation.Keep;

@Keep
public class VKRoomInfoResp {

    /**
     * Reads 0 until set; nothing in this class gives meaning to any code value.
     */
    private int code;
    private String message;
    /**
     * Null when the reply had no payload; check it before reaching into RoomInfoBean.
     */
    private RoomInfoBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public RoomInfoBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(RoomInfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through RoomInfoBean.toString, which in turn prints each nested bean, so one
        // call logs the whole tree.
        return "VKRoomInfoResp{" +
                "code=" + code +
                ", message='" + message +
                ", data=" + data +
                '}';
    }

    @Keep
    public static class RoomInfoBean {

        /**
         * Plain text, and the only field of RoomInfoBean that is not a nested bean.
         */
        private String classroomTitle;
        private OnlineClassBean onlineClass;
        private StudentBean student;
        private TeacherBean teacher;
        private LessonBean lesson;

        public String getClassroomTitle() {
            return classroomTitle;
        }

        public OnlineClassBean getOnlineClass() {
            return onlineClass;
        }

        public StudentBean getStudent() {
            return student;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public LessonBean getLesson() {
            return lesson;
        }

        public void setClassroomTitle(String classroomTitle) {
            this.classroomTitle = classroomTitle;
        }

        /**
         * Stores the passed reference itself, so later changes to that bean show through
         * getOnlineClass.
         */
        public void setOnlineClass(OnlineClassBean onlineClass) {
            this.onlineClass = onlineClass;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        public void setLesson(LessonBean lesson) {
            this.lesson = lesson;
        }

        @Override
        public String toString() {
            // Concatenates each nested bean, so any of onlineClass, student, teacher or lesson
            // that is null is printed as "null". Logging a partial response is therefore
            // safe.
            return "RoomInfoBean{" +
                    "classroomTitle='" + classroomTitle +
                    ", onlineClass=" + onlineClass +
                    ", student=" + student +
                    ", teacher=" + teacher +
                    ", lesson=" + lesson +
                    '}';
        }

        @Keep
        public static class OnlineClassBean {

            private String id;
            private String classroom;
            private String status;
            private String finishType;
            private String teacherId;
            private String courseId;
            /**
             * Both timestamps are longs stored without conversion, and an unset one reads 0;
             * nothing in this class orders them or applies a unit.
             */
            private long scheduledDateTime;
            private long ableToEnterClassroomDateTime;
            private String lessonId;
            /**
             * supplierCode, bookType and studentChangedTag are ints that default to 0, so a sent 0
             * and a missing value look the same.
             */
            private int supplierCode;
            private String studentId;
            /**
             * Kept as text, not a number, so it must be compared as a string.
             */
            private String curriculumVersion;
            private int bookType;
            private int studentChangedTag;

            public String getId() {
                return id;
            }

            public String getClassroom() {
                return classroom;
            }

            public String getStatus() {
                return status;
            }

            public String getFinishType() {
                return finishType;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public String getCourseId() {
                return courseId;
            }

            /**
             * Returns the raw long; no conversion to a date happens here.
             */
            public long getScheduledDateTime() {
                return scheduledDateTime;
            }

            public long getAbleToEnterClassroomDateTime() {
                return ableToEnterClassroomDateTime;
            }

            public String getLessonId() {
                return lessonId;
            }

            public int getSupplierCode() {
                return supplierCode;
            }

            public String getStudentId() {
                return studentId;
            }

            public String getCurriculumVersion() {
                return curriculumVersion;
            }

            public int getBookType() {
                return bookType;
            }

            public int getStudentChangedTag() {
                return studentChangedTag;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setClassroom(String classroom) {
                this.classroom = classroom;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setFinishType(String finishType) {
                this.finishType = finishType;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public void setScheduledDateTime(long scheduledDateTime) {
                this.scheduledDateTime = scheduledDateTime;
            }

            public void setAbleToEnterClassroomDateTime(long ableToEnterClassroomDateTime) {
                this.ableToEnterClassroomDateTime = ableToEnterClassroomDateTime;
            }

            public void setLessonId(String lessonId) {
                this.lessonId = lessonId;
            }

            public void setSupplierCode(int supplierCode) {
                this.supplierCode = supplierCode;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public void setCurriculumVersion(String curriculumVersion) {
                this.curriculumVersion = curriculumVersion;
            }

            public void setBookType(int bookType) {
                this.bookType = bookType;
            }

            public void setStudentChangedTag(int studentChangedTag) {
                this.studentChangedTag = studentChangedTag;
            }

            @Override
            public String toString() {
                // Prints all fourteen fields in declaration order, with null strings shown as the
                // text null.
                return "OnlineClassBean{" +
                        "id='" + id +
                        ", classroom='" + classroom +
                        ", status='" + status +
                        ", finishType='" + finishType +
                        ", teacherId='" + teacherId +
                        ", courseId='" + courseId +
                        ", scheduledDateTime=" + scheduledDateTime +
                        ", ableToEnterClassroomDateTime=" + ableToEnterClassroomDateTime +
                        ", lessonId='" + lessonId +
                        ", supplierCode=" + supplierCode +
                        ", studentId='" + studentId +
                        ", curriculumVersion='" + curriculumVersion +
                        ", bookType=" + bookType +
                        ", studentChangedTag=" + studentChangedTag +
                        '}';
            }
        }

        @Keep
        public static class StudentBean {

            private String id;
            private String englishName;
            private String name;
            private String avatar;
            private String avatarUrl;
            private String gender;
            /**
             * A long stored as given; an unset birthday reads 0.
             */
            private long birthday;
            /**
             * age and both totalNum4 fields are typed Object, so they hold whatever value was set,
             * of any type, and callers must check the runtime type before casting.
             */
            private Object age;
            private Object totalNum4CYVONEX;
            private Object totalNum4Teacher;

            public String getId() {
                return id;
            }

            public String getEnglishName() {
                return englishName;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getGender() {
                return gender;
            }

            public long getBirthday() {
                return birthday;
            }

            /**
             * Returns the stored Object unchanged; cast it only after an instanceof check, because
             * no type is fixed here.
             */
            public Object getAge() {
                return age;
            }

            public Object getTotalNum4CYVONEX() {
                return totalNum4CYVONEX;
            }

            public Object getTotalNum4Teacher() {
                return totalNum4Teacher;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setEnglishName(String englishName) {
                this.englishName = englishName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setBirthday(long birthday) {
                this.birthday = birthday;
            }

            /**
             * Accepts any Object, null included, and replaces the previous value.
             */
            public void setAge(Object age) {
                this.age = age;
            }

            public void setTotalNum4CYVONEX(Object totalNum4CYVONEX) {
                this.totalNum4CYVONEX = totalNum4CYVONEX;
            }

            public void setTotalNum4Teacher(Object totalNum4Teacher) {
                this.totalNum4Teacher = totalNum4Teacher;
            }

            @Override
            public String toString() {
                // Concatenation calls String.valueOf on the Object fields, so a null one prints as
                // null and any other prints through its own toString.
                return "StudentBean{" +
                        "id=" + id +
                        ", englishName='" + englishName +
                        ", name='" + name +
                        ", avatar='" + avatar +
                        ", avatarUrl='" + avatarUrl +
                        ", gender='" + gender +
                        ", birthday=" + birthday +
                        ", age=" + age +
                        ", totalNum4CYVONEX=" + totalNum4CYVONEX +
                        ", totalNum4Teacher=" + totalNum4Teacher +
                        '}';
            }
        }

        @Keep
        public static class TeacherBean {

            private String id;
            private String showName;
            private String avatar;
            /**
             * Read through getGender; the setters below cover id, showName and avatar.
             */
            private String gender;

            public String getId() {
                return id;
            }

            public String getShowName() {
                return showName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getGender() {
                return gender;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            @Override
            public String toString() {
                // Prints id, showName and avatar; gender is not part of the output.
                return "TeacherBean{" +
                        "id=" + id +
                        ", showName='" + showName +
                        ", avatar='" + avatar +
                        '}';
            }
        }

        @Keep
        public static class LessonBean {

            private String id;
            /**
             * Text, so sorting lessons on this field compares characters rather than numbers: "10"
             * sorts before "9".
             */
            private String serialNumber;
            private String name;
            private String topic;
            private String objective;
            private String vocabularies;
            private String sentencePatterns;

            public String getId() {
                return id;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public String getName() {
                return name;
            }

            public String getTopic() {
                return topic;
            }

            public String getObjective() {
                return objective;
            }

            public String getVocabularies() {
                return vocabularies;
            }

            public String getSentencePatterns() {
                return sentencePatterns;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            public void setObjective(String objective) {
                this.objective = objective;
            }

            public void setVocabularies(String vocabularies) {
                this.vocabularies = vocabularies;
            }

            public void setSentencePatterns(String sentencePatterns) {
                this.sentencePatterns = sentencePatterns;
            }

            @Override
            public String toString() {
                // Prints all seven fields in declaration order, with null ones shown as the text
                // null.
                return "LessonBean{" +
                        "id=" + id +
                        ", serialNumber='" + serialNumber +
                        ", name='" + name +
                        ", topic='" + topic +
                        ", objective='" + objective +
                        ", vocabularies='" + vocabularies +
                        ", sentencePatterns='" + sentencePatterns +
                        '}';
            }
        }
    }
}
