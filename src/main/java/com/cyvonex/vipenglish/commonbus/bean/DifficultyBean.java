/*
 * Read-only holder for a graded-class offer: a list of ClassesBean plus a grading page address and
 * two flags, exposed through getters only. Having neither setters nor constructor arguments, its
 * private fields can only be filled by name through reflection, which is why @Keep has to stop
 * their names being renamed.
 */
package com.cyvonex.vipenglish.commonbus.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The graded classes offered for exchange, with the grading page and the guest rules.
 */
@Keep
public class DifficultyBean {
    /**
     * Never set here, so getClasses returns null unless the field was filled from outside.
     */
    private List<ClassesBean> classes;
    private String gradeUrl;
    /**
     * Both flags default to false when not filled.
     */
    private boolean ifGrade;
    private boolean guestExchangeFlag;

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public String getGradeUrl() {
        return gradeUrl;
    }

    public boolean isIfGrade() {
        return ifGrade;
    }

    public boolean isGuestExchangeFlag() {
        return guestExchangeFlag;
    }

    /**
     * One class; exchangeStatus 1 means it is already exchanged.
     */
    @Keep
    public static class ClassesBean {
        /**
         * Numeric fields left unfilled read as 0, so a missing exchangeStatus reads as 0, and
         * beansNum and defaultLevel read as 0.
         */
        private long id;
        private String name;
        private int exchangeStatus;
        private String studyMapUrl;
        private String introduce;
        private String coverUrl;
        private int beansNum;
        private int defaultLevel;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getExchangeStatus() {
            return exchangeStatus;
        }

        public String getStudyMapUrl() {
            return studyMapUrl;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getBeansNum() {
            return beansNum;
        }

        public int getDefaultLevel() {
            return defaultLevel;
        }
    }
}
