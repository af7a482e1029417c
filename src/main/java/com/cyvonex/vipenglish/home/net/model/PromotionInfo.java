/*
 * Promotion model holding the same fields as PromotionBean plus studentId, with the image link
 * named url rather than data. It has no @SerializedName annotations and no default for code, and
 * @Keep preserves its field names from shrinking.
 */
package com.cyvonex.vipenglish.home.net.model;

import androidx.annotation.Keep;

@Keep
public class PromotionInfo {
    /**
     * Starts as null, unlike PromotionBean.code, which has a preset default.
     */
    private String code;
    private String id;
    private String version;
    private long currentTime;
    private int showInterval;
    private int showType;
    /**
     * Plays the role of PromotionBean's data field, the image URL there.
     */
    private String url;
    private String action;
    private String matchUgId;
    /**
     * Present only here, and not in PromotionBean.
     */
    private String studentId;
    /**
     * The accessors gettTraceId and settTraceId are named after this field as written.
     */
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

    public String getStudentId() {
        return studentId;
    }

    public String getUrl() {
        return url;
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

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void settTraceId(String tTraceId) {
        this.tTraceId = tTraceId;
    }
}
