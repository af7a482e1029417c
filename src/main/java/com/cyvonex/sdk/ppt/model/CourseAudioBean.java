/*
 * Holds course audio configuration: a flat list of audio entries and a domain block. The domain
 * block has a boolean switch and per-role string lists for fireman, parent, student and teacher.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CourseAudioBean {

    private List<String> audioList;
    private DomainListBean domainList;

    public List<String> getAudioList() {
        return audioList;
    }

    public DomainListBean getDomainList() {
        return domainList;
    }

    public void setAudioList(List<String> audioList) {
        this.audioList = audioList;
    }

    public void setDomainList(DomainListBean domainList) {
        this.domainList = domainList;
    }

    @Keep
    public static class DomainListBean {

        private CyvonexBean cyvonex;
        /**
         * "switch" is a Java keyword, so Gson maps that JSON key onto switchX through this
         * annotation; switchX is false when the key is absent.
         */
        @SerializedName("switch")
        private boolean switchX;

        public CyvonexBean getCyvonex() {
            return cyvonex;
        }

        public boolean isSwitchX() {
            return switchX;
        }

        public void setCyvonex(CyvonexBean cyvonex) {
            this.cyvonex = cyvonex;
        }

        public void setSwitchX(boolean switchX) {
            this.switchX = switchX;
        }

        /**
         * Each role list is null, not empty, when its key is missing, so callers must check for
         * null before iterating.
         */
        @Keep
        public static class CyvonexBean {
            private List<String> fireman;
            private List<String> parent;
            private List<String> student;
            private List<String> teacher;

            public List<String> getFireman() {
                return fireman;
            }

            public List<String> getParent() {
                return parent;
            }

            public List<String> getStudent() {
                return student;
            }

            public List<String> getTeacher() {
                return teacher;
            }

            public void setFireman(List<String> fireman) {
                this.fireman = fireman;
            }

            public void setParent(List<String> parent) {
                this.parent = parent;
            }

            public void setStudent(List<String> student) {
                this.student = student;
            }

            public void setTeacher(List<String> teacher) {
                this.teacher = teacher;
            }
        }
    }
}
