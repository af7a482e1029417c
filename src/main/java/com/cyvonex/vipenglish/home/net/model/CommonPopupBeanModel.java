/*
 * Plain model for a home popup. All fields except business come from the popup's JSON through the
 * getters and setters. business is a public field filled afterwards by the deserializer, so it
 * tells which kind of popup the object is.
 */
package com.cyvonex.vipenglish.home.net.model;

/**
 * A coffee-bean or operation popup of the home page; business is set by PopupBeanDeserializer.
 */
public class CommonPopupBeanModel {
    /**
     * Public with no accessor, so the deserializer can set it directly after parsing the rest.
     */
    public String business;
    private String id;
    private String typeName;
    private String content;
    private String linkUrl;
    private String iconUrl;
    /**
     * An int, so it reads 0 when the key is missing.
     */
    private int classType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }
}
