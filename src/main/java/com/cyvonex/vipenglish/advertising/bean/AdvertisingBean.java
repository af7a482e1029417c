/*
 * Serializable holder for one advertisement: an id, a remote image URL, a local image file path, a
 * link URL and a sort value. The class only stores and returns these values.
 */
package com.cyvonex.vipenglish.advertising.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * @类介绍：广告实体类
 */

@Keep
public class AdvertisingBean implements Serializable {

    private int id;
    private String imageUrl;
    private String imageFilePath;
    private String linkUrl;
    /**
     * Only stored here; any ordering by this value happens elsewhere.
     */
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: id prints as "key", imageUrl as "image" and
        // linkUrl as "link". imageFilePath is not printed.
        return "DataBean{" +
                "key='" + id + '\'' +
                ", image='" + imageUrl + '\'' +
                ", link='" + linkUrl + '\'' +
                ", sort=" + sort +
                '}';
    }
}
