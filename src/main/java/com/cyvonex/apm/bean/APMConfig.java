/*
 * productId is fixed at construction and userId can be replaced; EventReporter reads both getters
 * when it builds its log store.
 */
package com.cyvonex.apm.bean;

/**
 * Common fields of every APM event: the product and the signed-in user.
 */
public class APMConfig {
    private String productId;
    private String userId;

    public APMConfig(String productId, String userId) {
        this.productId = productId;
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
