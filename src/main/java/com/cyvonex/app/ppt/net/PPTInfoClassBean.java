/*
 * Carries the server's courseware answer for one class: course name, serial number, type, preview
 * URLs, and a list of documents with their slide counts and URL lists. It has only getters, so
 * code holding it can read the fields but not change them; PPTInfo4Class repeats the same fields
 * with setters.
 */
package com.cyvonex.app.ppt.net;

import java.util.List;

/**
 * Courseware of one class as the server sends it (getCourseWareByOnlineClassId).
 */
public class PPTInfoClassBean {
    private int type;
    private String courseName;
    private String serialNumber;
    private List<String> editorPreviewUrl;
    /**
     * Each list field is null when the answer leaves it out; the getters return it as stored, with
     * no copy and no empty-list default.
     */
    private List<DBYcoursewareUrlBean> dbycoursewareUrl;

    public int getType() {
        return type;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public List<String> getEditorPreviewUrl() {
        return editorPreviewUrl;
    }

    public List<DBYcoursewareUrlBean> getDbycoursewareUrl() {
        return dbycoursewareUrl;
    }

    /**
     * Has the same seven fields as PPTInfo4Class.DataBean.DBYcoursewareUrlBean.
     */
    public static class DBYcoursewareUrlBean {
        private int slideCount;
        private String originalDocName;
        private String documentId;
        private List<String> deputyStatic2Urls;
        private List<String> deputyStatic3Urls;
        private List<String> mainStatic2Urls;
        private List<String> mainStatic3Urls;

        public int getSlideCount() {
            return slideCount;
        }

        public String getOriginalDocName() {
            return originalDocName;
        }

        public String getDocumentId() {
            return documentId;
        }

        public List<String> getDeputyStatic2Urls() {
            return deputyStatic2Urls;
        }

        public List<String> getDeputyStatic3Urls() {
            return deputyStatic3Urls;
        }

        public List<String> getMainStatic2Urls() {
            return mainStatic2Urls;
        }

        public List<String> getMainStatic3Urls() {
            return mainStatic3Urls;
        }
    }
}
