/*
 * Public-field course record, the item type of AllTopicListBean.courseList and
 * TopicHistoryBean.records; unlike SceneBean's CoursesBean it lacks difficultyLevel and stores
 * outlineId as long.
 */
package com.cyvonex.vipenglish.qin.bean;

import androidx.annotation.Keep;

@Keep
public class TopicCourseBean {

    public long classId;

    public String courseChiniseTitle;

    public String courseDetailUrl;

    public String courseEnglishTitle;

    public long courseId;

    public String courseTitlePagePic;

    public String difficultyLevelChineseName;

    public String difficultyLevelName;

    public long outlineId;

    public int seq;

    public int unlockStatus;

    public int userCourseStatus;

}
