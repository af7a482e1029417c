/*
 * Parsed from the server; every field is null when its key is absent.
 */
package com.cyvonex.vipenglish.home.net.bean;

/**
 * The sit-in work order popup as the server sends it.
 */
public class WorkOrderForSitBean {
    private String title;
    private String subTitle;
    private String url;
    private String version;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
