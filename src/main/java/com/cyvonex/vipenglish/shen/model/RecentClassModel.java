/*
 * Holds one recent-class entry: teacher, lesson type, start time and duration, display strings,
 * preview state and the launch link. It only stores values; nothing is computed or checked, so the
 * numeric codes noted on each field come back exactly as set, and unknown values pass through.
 * Compared with RecentClassBean, previewStatus is an int here rather than a String, duration is a
 * long rather than an int, and the clock field is a difference (systemTimeDiff) rather than an
 * absolute systemTime.
 */
package com.cyvonex.vipenglish.shen.model;

import androidx.annotation.Keep;

@Keep
public class RecentClassModel {
    //2 体验课;3 大课
    private int businessLine;
    //课程开始时间：ms
    private long startTime;
    //头像角标
    private String avatarAction;
    //教师姓名
    private String teacherName;
    //教师头像URL
    private String teacherAvatar;
    //课程类型：大课,体验课80分钟--正式课
    private String lessonType;
    //直播多长时间：ms
    private long duration;
    //卡片上的角标
    private String cardAction;
    //课程时间展示
    private String startTimeStr;
    //系统时间差异
    private long systemTimeDiff;
    //0: 不可以预览;1. 预览视频;2. 预览音频
    private int previewStatus;
    //唤起链接
    private String wakeLink;
    //0 直播间;1 app内部预览页;
    private int linkType;

    public String getAvatarAction() {
        return avatarAction;
    }

    /**
     * Returns 0 when never set, which is neither of the two documented codes.
     */
    public int getBusinessLine() {
        return businessLine;
    }

    public String getCardAction() {
        return cardAction;
    }

    /**
     * Both this and startTime are in ms, so the live session ends at startTime + duration; for
     * example, 1,000,000 + 3,600,000 gives 4,600,000.
     */
    public long getDuration() {
        return duration;
    }

    public String getLessonType() {
        return lessonType;
    }

    /**
     * Unset reads as 0, which the field's own code list gives as the live room.
     */
    public int getLinkType() {
        return linkType;
    }

    /**
     * Unset reads as 0, which the field's code list treats as no preview.
     */
    public int getPreviewStatus() {
        return previewStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public long getSystemTimeDiff() {
        return systemTimeDiff;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getWakeLink() {
        return wakeLink;
    }

    public void setAvatarAction(String avatarAction) {
        this.avatarAction = avatarAction;
    }

    public void setBusinessLine(int businessLine) {
        this.businessLine = businessLine;
    }

    public void setCardAction(String cardAction) {
        this.cardAction = cardAction;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setPreviewStatus(int previewStatus) {
        this.previewStatus = previewStatus;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setSystemTimeDiff(long systemTimeDiff) {
        this.systemTimeDiff = systemTimeDiff;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setWakeLink(String wakeLink) {
        this.wakeLink = wakeLink;
    }
}
