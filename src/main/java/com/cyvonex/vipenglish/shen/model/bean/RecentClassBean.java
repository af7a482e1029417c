/*
 * Holds one recent-class entry: title, teacher name and avatar, time tag, course id, start and
 * system times, duration, preview and link codes, and a launch link. It only stores values;
 * nothing is validated or derived. Compared with RecentClassModel, courseId exists only here as a
 * long, previewStatus is a String, courseDurationTime is an int, and an absolute systemTime stands
 * where that class keeps a time difference.
 */
package com.cyvonex.vipenglish.shen.model.bean;

import androidx.annotation.Keep;

@Keep
public class RecentClassBean {
    private String  title;
    private String  avatarAction;
    private String  teacherName;
    private String  cardAction;
    private String  teacherAvatar;
    private String  timeTag;
    /**
     * Numeric here, while CourseItemInfo keeps its courseId as a String.
     */
    private long    courseId;
    private long    startTime;
    private long    systemTime;
    /**
     * An int, so unlike the long duration in RecentClassModel it tops out at Integer.MAX_VALUE
     * (2,147,483,647).
     */
    private int     courseDurationTime;
    //0 直播间;1 app内部预览页
    private int linkType;
    //0: 不可以预览;1. 预览视频, 2. 预览音频
    private String  previewStatus;
    private int     businessLine;
    //唤起链接
    private String  wakeLink;

    public String getAvatarAction() {
        return avatarAction;
    }

    public int getBusinessLine() {
        return businessLine;
    }

    public String getCardAction() {
        return cardAction;
    }

    public int getCourseDurationTime() {
        return courseDurationTime;
    }

    public long getCourseId() {
        return courseId;
    }

    /**
     * Returns 0 when never set, which the field comment defines as the live room.
     */
    public int getLinkType() {
        return linkType;
    }

    /**
     * Returns the code as text, for example "1" rather than 1, so compare it with equals or parse
     * it; it is null if unset.
     */
    public String getPreviewStatus() {
        return previewStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTimeTag() {
        return timeTag;
    }

    public String getTitle() {
        return title;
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

    public void setCourseDurationTime(int courseDurationTime) {
        this.courseDurationTime = courseDurationTime;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setPreviewStatus(String previewStatus) {
        this.previewStatus = previewStatus;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWakeLink(String wakeLink) {
        this.wakeLink = wakeLink;
    }
}
