/*
 * Holds the star count answer. JKPresenter passes data.star to showStar whenever data is non-null,
 * and LiveContentView hands it to StarView.setStarLightCount.
 */
package com.cyvonex.sdk.raptor.api.model;

/**
 * Stars the student holds in the class.
 */
public class StartResp {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int star;

        public int getStar() {
            return star;
        }
    }
}
