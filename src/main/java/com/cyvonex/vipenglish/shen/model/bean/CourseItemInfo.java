/*
 * Describes one course in the course list: status and display times, teacher, action buttons,
 * tags, coffee-pack state, homework task, launch link and an AI-chat entry, with each nested type
 * carrying its own part. The class only stores values. The constants UN_COLLECT, NOT_COLLECT and
 * COLLECTED, and the ButtonListBean codes, are there for callers to compare against. Object fields
 * and lists stay null and numbers stay 0 until set, so readers check before dereferencing. @Keep
 * keeps code shrinking from removing or renaming the class, and each nested type carries its own
 * @Keep.
 */
package com.cyvonex.vipenglish.shen.model.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CourseItemInfo {

    /**
     * coffeeStatus is a String, so compare it with these constants using equals. For example,
     * NOT_COLLECT.equals(item.getCoffeeStatus()) also copes with a null status by returning false.
     */
    public static final String UN_COLLECT = "UN_COLLECT"; //不能领取加油包
    public static final String NOT_COLLECT = "NOT_COLLECT"; //能领取加油包
    public static final String COLLECTED = "COLLECTED"; //已经领取加油包

    private String status;
    private String statusText;
    private String finishType;
    private String showTime;
    private String showSubTime;
    private String lessonShowName;
    private String lessonTopic;
    private long onlineClassDuration;
    private long scheduledDateTime;
    private long watchLiveDateTime;
    /**
     * Null until set, so guard it before calling getName or getAvatar on it.
     */
    private TeacherInfoBean teacherInfo;
    private String classLink;
    private String courseType;
    /**
     * Null when absent, and calling getLink on it without a check then throws a
     * NullPointerException.
     */
    private DtReportBean dtReport;
    //action:课程操作按钮跳转地址text:按钮文案
    private List<ButtonListBean> buttonList;
    private String courseId;
    /**
     * Separate from courseId; both are Strings, and neither is checked or parsed here.
     */
    private String id;
    /**
     * An int that defaults to 0, so an unset count and a real zero look the same.
     */
    private int coffee; //加油包数量
    private String courseName;
    /**
     * Null when never set, which matches none of the three constants above.
     */
    private String coffeeStatus; //返回值：UN_COLLECT,NOT_COLLECT
    /**
     * Null or empty when a course has no tags; the order is kept as it was set.
     */
    private List<TagListBean> tagList;
    private StudyTask studyTask;
    private int businessLine;
    private int linkType;
    private String wakeLink;
    private String templateType;
    private AiChatEntrance aiChatEntrance;
    //教研老师的课程ID：通过上课记录接口查询到的教研老师
    private String lessonId;

    /**
     * Null when absent, so check it before calling isShowEntrance.
     */
    public AiChatEntrance getAiChatEntrance() {
        return aiChatEntrance;
    }

    public int getBusinessLine() {
        return businessLine;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this item.
     */
    public List<ButtonListBean> getButtonList() {
        return buttonList;
    }

    public String getClassLink() {
        return classLink;
    }

    public int getCoffee() {
        return coffee;
    }

    public String getCoffeeStatus() {
        return coffeeStatus;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public DtReportBean getDtReport() {
        return dtReport;
    }

    public String getFinishType() {
        return finishType;
    }

    public String getId() {
        return id;
    }

    /**
     * Null unless set; it is kept apart from courseId and id.
     */
    public String getLessonId() {
        return lessonId;
    }

    public String getLessonShowName() {
        return lessonShowName;
    }

    public String getLessonTopic() {
        return lessonTopic;
    }

    public int getLinkType() {
        return linkType;
    }

    public long getOnlineClassDuration() {
        return onlineClassDuration;
    }

    public long getScheduledDateTime() {
        return scheduledDateTime;
    }

    public String getShowSubTime() {
        return showSubTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * Null when no task was set, so check it before reading unFinishCount or url.
     */
    public StudyTask getStudyTask() {
        return studyTask;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getWakeLink() {
        return wakeLink;
    }

    public long getWatchLiveDateTime() {
        return watchLiveDateTime;
    }

    public void setAiChatEntrance(AiChatEntrance aiChatEntrance) {
        this.aiChatEntrance = aiChatEntrance;
    }

    public void setBusinessLine(int businessLine) {
        this.businessLine = businessLine;
    }

    public void setButtonList(List<ButtonListBean> buttonList) {
        this.buttonList = buttonList;
    }

    public void setClassLink(String classLink) {
        this.classLink = classLink;
    }

    public void setCoffee(int coffee) {
        this.coffee = coffee;
    }

    public void setCoffeeStatus(String coffeeStatus) {
        this.coffeeStatus = coffeeStatus;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setDtReport(DtReportBean dtReport) {
        this.dtReport = dtReport;
    }

    public void setFinishType(String finishType) {
        this.finishType = finishType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonShowName(String lessonShowName) {
        this.lessonShowName = lessonShowName;
    }

    public void setLessonTopic(String lessonTopic) {
        this.lessonTopic = lessonTopic;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setOnlineClassDuration(long onlineClassDuration) {
        this.onlineClassDuration = onlineClassDuration;
    }

    public void setScheduledDateTime(long scheduledDateTime) {
        this.scheduledDateTime = scheduledDateTime;
    }

    public void setShowSubTime(String showSubTime) {
        this.showSubTime = showSubTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setStudyTask(StudyTask studyTask) {
        this.studyTask = studyTask;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public void setTeacherInfo(TeacherInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setWakeLink(String wakeLink) {
        this.wakeLink = wakeLink;
    }

    public void setWatchLiveDateTime(long watchLiveDateTime) {
        this.watchLiveDateTime = watchLiveDateTime;
    }

    @Keep
    public static class StudyTask { //已完成或未完成的作业
        /**
         * Typed as Number, so it may hold an Integer, Long or Double; guard against null first,
         * then read it with intValue() or longValue(). For example, 3.0 gives an intValue() of 3.
         */
        public Number unFinishCount;//未完成的作业
        public String url; //作业跳转url
    }

    /**
     * Wraps a single link string; getLink returns null when it is absent.
     */
    @Keep
    public static class DtReportBean {
        private String link;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * The teacher's id, name, avatar and link, all Strings that stay null until set.
     */
    @Keep
    public static class TeacherInfoBean {

        private String name;
        private String avatar;
        private String teacherLink;
        /**
         * The teacher's own id, separate from the course's id and courseId.
         */
        private String id;

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTeacherLink() {
            return teacherLink;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTeacherLink(String teacherLink) {
            this.teacherLink = teacherLink;
        }
    }

    /**
     * One action button. Its type is matched against the TYPE_ constants, and its showType against
     * SHOW_TYPE_LIGHT (1) and SHOW_TYPE_GRAY (2). Text and icon give its label and image, and
     * action holds where it leads.
     */
    @Keep
    public static class ButtonListBean {
        /**
         * An unset showType reads 0, which matches neither constant.
         */
        public static final int SHOW_TYPE_LIGHT = 1;//立即预习;已完成判断条件
        public static final int SHOW_TYPE_GRAY = 2;//立即复习;已过期，没有回放按钮
        /**
         * Prefer TYPE_WATCH_LIVE.equals(getType()) over getType().equals(...), since the former
         * returns false instead of throwing when type is null.
         */
        public static final String TYPE_REVIEW_MANUAL = "reviewManual";//立即预习
        public static final String TYPE_WATCH_LIVE = "watchLive";//立即复习
        public static final String TYPE_INTO_CLASSROOM = "intoClassroom";//进入直播间
        /**
         * showType：1高亮 2灰色
         */

        private String action;
        /**
         * A boolean read through getNotifier, and false until assigned.
         */
        private boolean notifier;
        private String type;
        private String text;
        private int showType;
        private String password;
        private String icon;

        public String getAction() {
            return action;
        }

        public String getIcon() {
            return icon;
        }

        public boolean getNotifier() {
            return notifier;
        }

        public String getPassword() {
            return password;
        }

        public int getShowType() {
            return showType;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One tag: showType picks its style from the codes listed below, text is its label and
     * highlightColor is a colour string. An unset showType reads 0, which falls outside the listed
     * codes 1 to 3.
     */
    @Keep
    public static class TagListBean {
        /**
         * showType : 1.紧急通知 2.一般通知 3.成就标签（黄色），
         * text :
         * highlightColor : # FFFFFF
         */

        private int showType;
        private String text;
        /**
         * Stored as text; parsing it into a colour is left to the reader, and a malformed string
         * is not caught here.
         */
        private String highlightColor;

        public String getHighlightColor() {
            return highlightColor;
        }

        public int getShowType() {
            return showType;
        }

        public String getText() {
            return text;
        }

        public void setHighlightColor(String highlightColor) {
            this.highlightColor = highlightColor;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Entry point for an AI chat, holding two flags, a display name, an icon URL, link text and a
     * link. Both booleans read false until set, so an absent showEntrance comes back as false from
     * isShowEntrance.
     */
    @Keep
    public static class AiChatEntrance  {

        private boolean showEntrance;
        private String entranceName;
        private String entranceIconUrl;
        private String entranceLinkText;
        // 加密前的链接
        private String entranceLink;
        /**
         * False until set; nothing here ties it to showEntrance.
         */
        private boolean enterFlag;

        public boolean isShowEntrance() {
            return showEntrance;
        }

        public String getEntranceName() {
            return entranceName;
        }

        public String getEntranceIconUrl() {
            return entranceIconUrl;
        }

        public String getEntranceLinkText() {
            return entranceLinkText;
        }

        /**
         * Returned as stored; this class applies no encoding to it.
         */
        public String getEntranceLink() {
            return entranceLink;
        }

        public boolean isEnterFlag() {
            return enterFlag;
        }

        public void setShowEntrance(boolean showEntrance) {
            this.showEntrance = showEntrance;
        }

        public void setEntranceName(String entranceName) {
            this.entranceName = entranceName;
        }

        public void setEntranceIconUrl(String entranceIconUrl) {
            this.entranceIconUrl = entranceIconUrl;
        }

        public void setEntranceLinkText(String entranceLinkText) {
            this.entranceLinkText = entranceLinkText;
        }

        public void setEntranceLink(String entranceLink) {
            this.entranceLink = entranceLink;
        }

        public void setEnterFlag(boolean enterFlag) {
            this.enterFlag = enterFlag;
        }
    }
}
