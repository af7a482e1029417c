/*
 * Plain holder of one notice strip's data, filled through setters and read by the message layer
 * when it places, styles or removes a strip.
 */
package com.cn.cyvonex.vkmessage.utils;

/**
 * One notice strip of the message layer: its text, its type (101 top, 102 bottom) and its
 * container type ("1" pins the strip to the top, anything else to the bottom).
 */
public class VKMessageNoticeBean {
    private String contentText;
    /**
     * Selects the strip being shown or removed, since the layer keeps one strip per type.
     */
    private int type;
    /**
     * Compared with the string "1" in VKMessageNoticeView, so a null value counts as bottom.
     */
    private String containerType;

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }
}
