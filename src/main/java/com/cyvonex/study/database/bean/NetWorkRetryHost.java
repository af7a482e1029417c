/*
 * Holds its own row id and the retryId of the setting it belongs to.
 */
package com.cyvonex.study.database.bean;

/**
 * greenDAO entity: One host of a network-retry setting (to-many target of NetWorkRetry, joined on retryId).
 */
public class NetWorkRetryHost {

    private Long id;
    /**
     * Foreign key to the owning NetWorkRetry; a null retryId leaves the host attached to no
     * setting.
     */
    private Long retryId;

    public NetWorkRetryHost(Long id, Long retryId) {
        this.id = id;
        this.retryId = retryId;
    }

    public NetWorkRetryHost() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRetryId() {
        return this.retryId;
    }

    public void setRetryId(Long retryId) {
        this.retryId = retryId;
    }
}
