/*
 * Gson model for one promotion popup entry, built as a list element by the PROMOTION branch of
 * PopupBeanDeserializer. The JSON keys imageUrl and link land in the fields data and action. @Keep
 * stops shrinking from renaming the fields, which Gson needs in order to match keys.
 */
package com.cyvonex.vipenglish.home.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PromotionBean {
    /**
     * The class has an implicit no-argument constructor, so Gson runs this initializer and code
     * keeps this default unless the JSON has a "code" key.
     */
    private String code = "APP_POP_UP_NEW";
    @SerializedName("id")
    private String id;
    @SerializedName("version")
    private String version;
    @SerializedName("currentTime")
    private long currentTime;
    @SerializedName("showInterval")
    private int showInterval;
    @SerializedName("showType")
    private int showType;
    /**
     * Image URL, read from the JSON key imageUrl even though the field is named data.
     */
    @SerializedName("imageUrl")
    private String data;  //图片Url
    /**
     * Jump link, read from the JSON key link.
     */
    @SerializedName("link")
    private String action; //跳转链接
    @SerializedName("matchUgId")
    private String matchUgId;
    private String tTraceId;

    public String getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getMatchUgId() {
        return matchUgId;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public int getShowType() {
        return showType;
    }

    public String getVersion() {
        return version;
    }

    public String gettTraceId() {
        return tTraceId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMatchUgId(String matchUgId) {
        this.matchUgId = matchUgId;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void settTraceId(String tTraceId) {
        this.tTraceId = tTraceId;
    }
}
