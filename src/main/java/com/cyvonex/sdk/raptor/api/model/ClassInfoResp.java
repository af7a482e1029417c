/*
 * Holds the parsed class info answer: a status code, a message, and a nested data bean with the
 * course name, teacher and student. BaseJKPresenter.loadClassInfo hands it to the view only when
 * code is 0 and data is non-null. LiveContentView.setViewInfo then reads the teacher and student
 * only when they are non-null.
 */
package com.cyvonex.sdk.raptor.api.model;

/**
 * Class info of the live panel: the course and its teacher and student.
 */
public class ClassInfoResp {

    /**
     * The presenter treats 0 as success; msg is the text it reports in every other case.
     */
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

    public static class DataBean {
        private String courseName;
        private TeacherBean teacher;
        private StudentBean student;

        public String getCourseName() {
            return courseName;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public StudentBean getStudent() {
            return student;
        }
    }

    public static class TeacherBean {
        private String avatar;
        private String showName;

        public String getAvatar() {
            return avatar;
        }

        public String getShowName() {
            return showName;
        }
    }

    public static class StudentBean {
        private String avatar;
        private String englishName;

        public String getAvatar() {
            return avatar;
        }

        public String getEnglishName() {
            return englishName;
        }
    }
}
