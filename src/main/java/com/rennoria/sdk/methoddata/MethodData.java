/*
 * Extends BaseMethodData with URL, view, fragment, text, parameter and status fields that setters
 * fill after construction and getters read back. The constructor stamps the id of the thread
 * building the object, and toString joins most of these with the inherited method, timing and
 * thread fields into one line.
 */
package com.rennoria.sdk.methoddata;

import com.rennoria.sdk.method.BaseMethodData;

public final class MethodData extends BaseMethodData {

    /**
     * url
     */
    private String url;

    private String activityName;

    /**
     * fragment hashcode
     */
    private int fragmentHashCode;

    /**
     * view id
     */
    private String viewId;

    /**
     * 额外的信息字段
     */
    private String extraMessage;


    private String extraInfo;

    /**
     * 参数
     */
    private String param;

    /**
     * Defaults to 0 until setStatus is called, and is kept apart from the inherited methodStatus.
     */
    private int status;

    /**
     * 文本
     */
    private String text;

    /**
     * 字符串id
     */
    private String stringId;


    /**
     * Thread.getId is read at construction, so an instance built on one thread and filled on
     * another carries the first thread's id, for example "7" when built on a thread whose id is 7.
     */
    public MethodData() {
        threadId = String.valueOf(Thread.currentThread().getId());
    }


    private int getFragmentHashCodeInternal() {
        return fragmentHashCode;
    }

    /**
     * With no call, fragmentHashCode stays 0 and toString prints fragmentHashCode=0.
     */
    public final void setFragmentHashCode(int fragmentHashCode) {
        this.fragmentHashCode = fragmentHashCode;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public final void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public final void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final void setParam(String param) {
        this.param = param;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setStringId(String stringId) {
        this.stringId = stringId;
    }

    public final String getUrl() {
        return url;
    }

    public final String getActivityName() {
        return activityName;
    }

    public final String getViewId() {
        return viewId;
    }

    public final String getExtraMessage() {
        return extraMessage;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    /**
     * String concatenation prints unset fields as null; url, viewId and extraMessage sit in single
     * quotes while param, text and stringId do not, so an unset url shows url='null' but an unset
     * text shows text=null.
     */
    @Override
    public final String toString() {
        return "MethodData{" +
                "url='" + url + '\'' +
                ", fragmentHashCode=" + fragmentHashCode +
                ", viewId='" + viewId + '\'' +
                ", extraMessage='" + extraMessage + '\'' +
                ", activityName='" + activity + '\'' +
                ", fragmentName='" + fragmentName + '\'' +
                ", methodName='" + methodName + '\'' +
                ", methodType=" + methodType +
                ", methodStatus=" + methodStatus +
                ", methodTime=" + methodTime +
                ", methodTimeStamp=" + methodTimeStamp +
                ", threadId=" + threadId +
                ", threadName='" + threadName + '\'' +
                ", isMain=" + isMain +
                ", param=" + param +
                ", intents=" + intents +
                ", text=" + text +
                ", stringId=" + stringId +
                '}';
    }

    public final String getParam() {
        return param;
    }

    public final int getStatus() {
        return status;
    }

    public final String getText() {
        return text;
    }

    public final String getStringId() {
        return stringId;
    }
}
