/*
 * Describes scene learning in three levels. This bean holds a landing page URL, a record flag and
 * a list of scenes. Each scene holds an id, a name, a seq number and a list of courses. Each
 * course holds ids, Chinese and English titles, a detail URL, a title picture, difficulty fields
 * and two int status codes. Every level is a plain holder whose getters return whatever the
 * matching setter last stored: null for unset references, 0 or false for unset primitives.
 */
package com.cyvonex.vipenglish.qin.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SceneBean {

    private String eifLandingPageUrl;
    /**
     * Read through isHasEIFAsClassRecord, whose name is "is" plus the field name; false until set.
     */
    private boolean hasEIFAsClassRecord;
    /**
     * Null until setScenes runs; the list is stored by reference, not copied.
     */
    private List<ScenesListBean> scenes;

    public String getEifLandingPageUrl() {
        return eifLandingPageUrl;
    }

    public List<ScenesListBean> getScenes() {
        return scenes;
    }

    public boolean isHasEIFAsClassRecord() {
        return hasEIFAsClassRecord;
    }

    public void setEifLandingPageUrl(String eifLandingPageUrl) {
        this.eifLandingPageUrl = eifLandingPageUrl;
    }

    public void setHasEIFAsClassRecord(boolean hasEIFAsClassRecord) {
        this.hasEIFAsClassRecord = hasEIFAsClassRecord;
    }

    public void setScenes(List<ScenesListBean> scenes) {
        this.scenes = scenes;
    }

    /**
     * Static nested class, so a scene can be created without a SceneBean; scenes keep their list
     * order, and nothing here sorts them by seq.
     */
    public static class ScenesListBean {

        /**
         * id is long while seq is int; both default to 0 when never set, so a 0 cannot tell an
         * unset value from a real one.
         */
        private long id;
        private String name;
        private int seq;
        private List<CoursesBean> courses;

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSeq() {
            return seq;
        }

        public void setCourses(List<CoursesBean> courses) {
            this.courses = courses;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        /**
         * Close to TopicCourseBean, but with private fields and accessors, an extra
         * difficultyLevel string, and outlineId as int rather than long.
         */
        public static class CoursesBean {
            private long classId;
            private String courseChiniseTitle;
            private String courseDetailUrl;
            private String courseEnglishTitle;
            private long courseId;
            private String courseTitlePagePic;
            private String difficultyLevel;
            private String difficultyLevelChineseName;
            private String difficultyLevelName;
            /**
             * Held as an int, so an outline id above 2147483647 would not fit, unlike the long
             * classId and courseId beside it.
             */
            private int outlineId;
            private int seq;
            /**
             * Both status fields are bare ints stored as given; this class does not check or map
             * their codes.
             */
            private int unlockStatus;
            private int userCourseStatus;

            public long getClassId() {
                return classId;
            }

            public String getCourseChiniseTitle() {
                return courseChiniseTitle;
            }

            public String getCourseDetailUrl() {
                return courseDetailUrl;
            }

            public String getCourseEnglishTitle() {
                return courseEnglishTitle;
            }

            public long getCourseId() {
                return courseId;
            }

            public String getCourseTitlePagePic() {
                return courseTitlePagePic;
            }

            public String getDifficultyLevel() {
                return difficultyLevel;
            }

            public String getDifficultyLevelChineseName() {
                return difficultyLevelChineseName;
            }

            public String getDifficultyLevelName() {
                return difficultyLevelName;
            }

            public int getOutlineId() {
                return outlineId;
            }

            public int getSeq() {
                return seq;
            }

            public int getUnlockStatus() {
                return unlockStatus;
            }

            public int getUserCourseStatus() {
                return userCourseStatus;
            }

            public void setClassId(long classId) {
                this.classId = classId;
            }

            public void setCourseChiniseTitle(String courseChiniseTitle) {
                this.courseChiniseTitle = courseChiniseTitle;
            }

            public void setCourseDetailUrl(String courseDetailUrl) {
                this.courseDetailUrl = courseDetailUrl;
            }

            public void setCourseEnglishTitle(String courseEnglishTitle) {
                this.courseEnglishTitle = courseEnglishTitle;
            }

            public void setCourseId(long courseId) {
                this.courseId = courseId;
            }

            public void setCourseTitlePagePic(String courseTitlePagePic) {
                this.courseTitlePagePic = courseTitlePagePic;
            }

            public void setDifficultyLevel(String difficultyLevel) {
                this.difficultyLevel = difficultyLevel;
            }

            public void setDifficultyLevelChineseName(String difficultyLevelChineseName) {
                this.difficultyLevelChineseName = difficultyLevelChineseName;
            }

            public void setDifficultyLevelName(String difficultyLevelName) {
                this.difficultyLevelName = difficultyLevelName;
            }

            public void setOutlineId(int outlineId) {
                this.outlineId = outlineId;
            }

            public void setSeq(int seq) {
                this.seq = seq;
            }

            public void setUnlockStatus(int unlockStatus) {
                this.unlockStatus = unlockStatus;
            }

            public void setUserCourseStatus(int userCourseStatus) {
                this.userCourseStatus = userCourseStatus;
            }
        }
    }
}
