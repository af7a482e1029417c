/*
 * Holds the student's PD answer. JKPresenter shows the PD button when data and a non-empty pdUrl
 * are present, hides it otherwise, and never looks at code.
 */
package com.cyvonex.sdk.raptor.api.model;

/**
 * The student's PD (project demo) of the class.
 */
public class PDResp {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pdUrl;

        public String getPdUrl() {
            return pdUrl;
        }
    }
}
