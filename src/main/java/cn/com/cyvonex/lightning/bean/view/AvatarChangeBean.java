/*
 * Plain holder for the parsed avatar message, with no setters. It has a top-level type and, under
 * role, one entry each for teacher and student with that role's type, its placement mode and a
 * box. Unset fields stay null or 0.
 */
package cn.com.cyvonex.lightning.bean.view;

/**
 * The courseware's "embedUserAvatar" message: show or hide the video tiles, and for each role where
 * the courseware places it ({@code typeForClassRoom} "other"), its box inside the courseware's outer
 * wrapper and its shape ({@code type} "circle" or a rounded box).
 */
public class AvatarChangeBean {
    /**
     * Message-level type, kept apart from each role's own type.
     */
    private String type;
    private RoleBean role;

    public String getType() {
        return type;
    }

    public RoleBean getRole() {
        return role;
    }

    /**
     * Either role may be absent and then reads as null, so check each one before use.
     */
    public static class RoleBean {
        private TeacherBean teacher;
        private StudentBean student;

        public TeacherBean getTeacher() {
            return teacher;
        }

        public StudentBean getStudent() {
            return student;
        }

        public static class TeacherBean {
            private String type;
            /**
             * Placement mode of this role; its styleInfo box applies when the mode is "other".
             */
            private String typeForClassRoom;
            private StyleInfoBean styleInfo;

            public String getType() {
                return type;
            }

            public String getTypeForClassRoom() {
                return typeForClassRoom;
            }

            public StyleInfoBean getStyleInfo() {
                return styleInfo;
            }

            /**
             * Box of the tile in the courseware's units, together with the wrapper size it is
             * measured against.
             */
            public static class StyleInfoBean {
                /**
                 * left, top, width and height only make sense relative to this size; for example,
                 * left 250 in a wrapper 1000 wide puts the tile a quarter of the way across.
                 */
                private double outerWrapperWidth;
                private double outerWrapperHeight;
                private double width;
                private double height;
                private double left;
                private double top;

                public double getOuterWrapperWidth() {
                    return outerWrapperWidth;
                }

                public double getOuterWrapperHeight() {
                    return outerWrapperHeight;
                }

                public double getWidth() {
                    return width;
                }

                public double getHeight() {
                    return height;
                }

                public double getLeft() {
                    return left;
                }

                public double getTop() {
                    return top;
                }
            }
        }

        /**
         * Same shape as TeacherBean, but with its own nested box class.
         */
        public static class StudentBean {
            private String type;
            private String typeForClassRoom;
            private StyleInfoBeanX styleInfo;

            public String getType() {
                return type;
            }

            public String getTypeForClassRoom() {
                return typeForClassRoom;
            }

            public StyleInfoBeanX getStyleInfo() {
                return styleInfo;
            }

            /**
             * Its fields match StyleInfoBean one for one, so code that reads both roles has to
             * handle two separate types.
             */
            public static class StyleInfoBeanX {
                private double outerWrapperWidth;
                private double outerWrapperHeight;
                private double width;
                private double height;
                private double left;
                private double top;

                public double getOuterWrapperWidth() {
                    return outerWrapperWidth;
                }

                public double getOuterWrapperHeight() {
                    return outerWrapperHeight;
                }

                public double getWidth() {
                    return width;
                }

                public double getHeight() {
                    return height;
                }

                public double getLeft() {
                    return left;
                }

                public double getTop() {
                    return top;
                }
            }
        }
    }
}
