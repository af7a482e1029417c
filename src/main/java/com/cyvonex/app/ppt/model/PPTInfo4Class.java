/*
 * Holds one class's courseware for the viewer as a wrapper whose data member carries the course
 * name, serial number, type, a list of preview URLs and a list of documents. Each document has its
 * slide count, name, id and four URL lists. Every member can be changed through setters, and
 * getters return the stored lists themselves, so a caller that edits a returned list edits the
 * model.
 */
package com.cyvonex.app.ppt.model;

import java.util.List;

/**
 * The viewer's model of a class's courseware, filled from PPTInfoClassBean by PPTInfoRepository.
 */
public class PPTInfo4Class {
    /**
     * Null until setData is called, so readers must check it before calling its getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mirrors PPTInfoClassBean's fields one for one under the same names, so the two can be copied
     * field by field; unlike that bean, it also has setters.
     */
    public static class DataBean {
        /**
         * An int that stays 0 until it is set; this class gives its values no meaning.
         */
        private int type;
        private String courseName;
        private String serialNumber;
        private List<String> editorPreviewUrl;
        /**
         * One entry per document; it is null until set, and nothing here guards against a null or
         * empty list.
         */
        private List<DBYcoursewareUrlBean> dbycoursewareUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public List<String> getEditorPreviewUrl() {
            return editorPreviewUrl;
        }

        public void setEditorPreviewUrl(List<String> editorPreviewUrl) {
            this.editorPreviewUrl = editorPreviewUrl;
        }

        public List<DBYcoursewareUrlBean> getDbycoursewareUrl() {
            return dbycoursewareUrl;
        }

        public void setDbycoursewareUrl(List<DBYcoursewareUrlBean> dbycoursewareUrl) {
            this.dbycoursewareUrl = dbycoursewareUrl;
        }

        /**
         * One courseware document; slideCount is stored apart from the URL lists, and nothing here
         * checks that the sizes of the lists match it.
         */
        public static class DBYcoursewareUrlBean {
            private int slideCount;
            private String originalDocName;
            private String documentId;
            /**
             * The four URL lists are independent of one another, and each may be null when it was
             * not set.
             */
            private List<String> deputyStatic2Urls;
            private List<String> deputyStatic3Urls;
            private List<String> mainStatic2Urls;
            private List<String> mainStatic3Urls;

            public int getSlideCount() {
                return slideCount;
            }

            public void setSlideCount(int slideCount) {
                this.slideCount = slideCount;
            }

            public String getOriginalDocName() {
                return originalDocName;
            }

            public void setOriginalDocName(String originalDocName) {
                this.originalDocName = originalDocName;
            }

            public String getDocumentId() {
                return documentId;
            }

            public void setDocumentId(String documentId) {
                this.documentId = documentId;
            }

            public List<String> getDeputyStatic2Urls() {
                return deputyStatic2Urls;
            }

            public void setDeputyStatic2Urls(List<String> deputyStatic2Urls) {
                this.deputyStatic2Urls = deputyStatic2Urls;
            }

            public List<String> getDeputyStatic3Urls() {
                return deputyStatic3Urls;
            }

            public void setDeputyStatic3Urls(List<String> deputyStatic3Urls) {
                this.deputyStatic3Urls = deputyStatic3Urls;
            }

            public List<String> getMainStatic2Urls() {
                return mainStatic2Urls;
            }

            public void setMainStatic2Urls(List<String> mainStatic2Urls) {
                this.mainStatic2Urls = mainStatic2Urls;
            }

            public List<String> getMainStatic3Urls() {
                return mainStatic3Urls;
            }

            public void setMainStatic3Urls(List<String> mainStatic3Urls) {
                this.mainStatic3Urls = mainStatic3Urls;
            }
        }
    }
}
