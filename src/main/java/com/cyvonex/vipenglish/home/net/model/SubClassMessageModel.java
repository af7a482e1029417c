/*
 * A parsed home class message; classType defaults to 0, the class message case, when the key is
 * missing.
 */
package com.cyvonex.vipenglish.home.net.model;

/**
 * A class message popup of the home page; classType 1 for family messages ("oral"), 0 for class messages.
 */
public class SubClassMessageModel {
    private String id;
    private String typeName;
    private String content;
    private String linkUrl;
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

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }
}
