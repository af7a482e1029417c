/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.agent.engine.webview.entity;

import com.google.gson.annotations.SerializedName;

/** A user action a web page reports over the bridge (times in milliseconds). */
public final class WebviewActionEvent {

    @SerializedName("eventTime")
    public long mEventTime;
    @SerializedName("type")
    public int mType;
    @SerializedName("name")
    public String mName;
    @SerializedName("viewName")
    public String mViewName;
    @SerializedName("loadTime")
    public double mLoadTime;
    @SerializedName("info")
    public Info mInfo;

    public static final class Info {
        @SerializedName("xpath")
        public String mXPath;
        @SerializedName("outerHTML")
        public String mOuterHtml;
    }
}
