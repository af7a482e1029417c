/*
 * Wraps a list of recommended lessons and an int status. The nested lesson type holds ids, titles,
 * a level name and a course info URL, each reached only through getters and setters.
 */
package com.cyvonex.vipenglish.qin.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecommondBean {

    /**
     * Null until setLessonlist runs; the getter returns the same list object, so changes made
     * through it show up here.
     */
    private List<LessonlistBean> lessonlist;

    /**
     * Stored as given; nothing in this class checks or interprets its value.
     */
    private int status;

    public List<LessonlistBean> getLessonlist() {
        return lessonlist;
    }

    public int getStatus() {
        return status;
    }

    public void setLessonlist(List<LessonlistBean> lessonlist) {
        this.lessonlist = lessonlist;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static, so instances need no enclosing RecommondBean.
     */
    @Keep
    public static class LessonlistBean {

        /**
         * Ids here are int, while TopicCourseBean and SceneBean's courses store classId and
         * courseId as long, so values above 2147483647 fit there but not here.
         */
        private int classId;
        private int courseId;
        private String courseInfoUrl;
        private String levelName;
        private int outlineId;
        private String title;
        private String titleEnglish;

        public int getClassId() {
            return classId;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getCourseInfoUrl() {
            return courseInfoUrl;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getOutlineId() {
            return outlineId;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleEnglish() {
            return titleEnglish;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setCourseInfoUrl(String courseInfoUrl) {
            this.courseInfoUrl = courseInfoUrl;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setOutlineId(int outlineId) {
            this.outlineId = outlineId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleEnglish(String titleEnglish) {
            this.titleEnglish = titleEnglish;
        }

    }

}
