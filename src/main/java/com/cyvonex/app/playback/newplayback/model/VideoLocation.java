/*
 * Holds left, top, width and height values for a teacher element and a student element as plain
 * getter and setter beans. VideoLocation wraps one RoleBean, which holds one StudentBean and one
 * TeacherBean that have identical fields. Each bean carries a box, the width and height of an
 * outer wrapper, a zIndex and two type strings. No method here computes or checks anything. An
 * unset number reads as 0, and an unset string or bean reads as null.
 */
package com.cyvonex.app.playback.newplayback.model;

import androidx.annotation.Keep;

@Keep
public class VideoLocation {
    /**
     * Stays null until setRole is called, so callers who reach the student or teacher through it
     * must null-check each level.
     */
    private RoleBean role;
    /**
     * Nothing in this class limits what this string may hold.
     */
    private String type;

    public RoleBean getRole() {
        return this.role;
    }

    public String getType() {
        return this.type;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Pairs the two per-role beans, and either one can be null regardless of the other.
     */
    @Keep
    public static class RoleBean {
        private StudentBean student;
        private TeacherBean teacher;

        public StudentBean getStudent() {
            return this.student;
        }

        public TeacherBean getTeacher() {
            return this.teacher;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        /**
         * Matches TeacherBean field for field but shares no supertype with it, so code that reads
         * both has to handle each class separately.
         */
        @Keep
        public static class StudentBean {
            private double height;
            private double left;
            private double outerWrapperHeight;
            private double outerWrapperWidth;
            private double top;
            private String type;
            private String typeForClassRoom;
            private double width;
            /**
             * zIndex is the only int among the numeric fields; the rest are double.
             */
            private int zIndex;

            public double getHeight() {
                return this.height;
            }

            public double getLeft() {
                return this.left;
            }

            public double getOuterWrapperHeight() {
                return this.outerWrapperHeight;
            }

            public double getOuterWrapperWidth() {
                return this.outerWrapperWidth;
            }

            public double getTop() {
                return this.top;
            }

            public String getType() {
                return this.type;
            }

            public String getTypeForClassRoom() {
                return this.typeForClassRoom;
            }

            public double getWidth() {
                return this.width;
            }

            public int getZIndex() {
                return this.zIndex;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public void setLeft(double left) {
                this.left = left;
            }

            /**
             * Takes an int, which Java widens to the double field on assignment. Only whole values
             * reach this field through this setter: for example, 720 is stored as 720.0, while
             * setWidth and setHeight accept fractions.
             */
            public void setOuterWrapperHeight(int outerWrapperHeight) {
                this.outerWrapperHeight = outerWrapperHeight;
            }

            /**
             * Same int-to-double widening as setOuterWrapperHeight.
             */
            public void setOuterWrapperWidth(int outerWrapperWidth) {
                this.outerWrapperWidth = outerWrapperWidth;
            }

            public void setTop(double top) {
                this.top = top;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeForClassRoom(String typeForClassRoom) {
                this.typeForClassRoom = typeForClassRoom;
            }

            public void setWidth(double width) {
                this.width = width;
            }

            public void setZIndex(int zIndex) {
                this.zIndex = zIndex;
            }
        }

        /**
         * Has the same shape and behaviour as StudentBean, although the two classes are not
         * related by type.
         */
        @Keep
        public static class TeacherBean {
            private double height;
            private double left;
            private double outerWrapperHeight;
            private double outerWrapperWidth;
            private double top;
            private String type;
            private String typeForClassRoom;
            private double width;
            /**
             * As in StudentBean, this is the one int field, and the other numeric fields are
             * double.
             */
            private int zIndex;

            public double getHeight() {
                return this.height;
            }

            public double getLeft() {
                return this.left;
            }

            public double getOuterWrapperHeight() {
                return this.outerWrapperHeight;
            }

            public double getOuterWrapperWidth() {
                return this.outerWrapperWidth;
            }

            public double getTop() {
                return this.top;
            }

            public String getType() {
                return this.type;
            }

            public String getTypeForClassRoom() {
                return this.typeForClassRoom;
            }

            public double getWidth() {
                return this.width;
            }

            public int getZIndex() {
                return this.zIndex;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public void setLeft(double left) {
                this.left = left;
            }

            /**
             * As in StudentBean, the int argument widens to double, so only whole values reach
             * this field.
             */
            public void setOuterWrapperHeight(int outerWrapperHeight) {
                this.outerWrapperHeight = outerWrapperHeight;
            }

            /**
             * Same int-to-double widening as setOuterWrapperHeight.
             */
            public void setOuterWrapperWidth(int outerWrapperWidth) {
                this.outerWrapperWidth = outerWrapperWidth;
            }

            public void setTop(double top) {
                this.top = top;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeForClassRoom(String typeForClassRoom) {
                this.typeForClassRoom = typeForClassRoom;
            }

            public void setWidth(double width) {
                this.width = width;
            }

            public void setZIndex(int zIndex) {
                this.zIndex = zIndex;
            }
        }
    }
}
