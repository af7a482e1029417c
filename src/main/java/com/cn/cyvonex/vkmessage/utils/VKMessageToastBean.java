/*
 * Plain holder of one toast's data, filled through setters and passed whole to the message view by
 * VKMessageUtils.showToast.
 */
package com.cn.cyvonex.vkmessage.utils;

/**
 * One toast of the message layer: its text, how long it stays (ms) and its background (301 smile,
 * 302 cry).
 */
public class VKMessageToastBean {
    private String msg;
    private int delay;
    private int bgType;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }
}
