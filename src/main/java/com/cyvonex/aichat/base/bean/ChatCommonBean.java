/*
 * Public-field data holder for the chat page's common info. @Keep stops the shrinker from renaming
 * or removing these classes and fields, so their names stay exactly as written. The nested types
 * group the speakers, the topics with their levels, the default topic and the student's energy.
 */
package com.cyvonex.aichat.base.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * What a chat page needs before the first turn (aiChat/commonInfo, kp-speaking/commonInfo): who
 * talks (AI, student, teacher), the welcome, the continue button's texts, the topics with their
 * levels and the default topic, and the student's energy (kp-speaking/getStudentEnergy).
 */
@Keep
public class ChatCommonBean {
    /**
     * Speakers and opening texts; ChatDetailBean reuses this type for the same people in a past
     * chat.
     */
    public BasicInfoDTO basicInfo;
    /**
     * English and Chinese texts of the continue button, one field per language.
     */
    public String continueButtonMsg_en;
    public String continueButtonMsg_zh;
    public List<TopicListBean> topicList;
    public DefaultTopicBean defaultTopic;

    @Keep
    public static class BasicInfoDTO {
        public String title;
        public String secTitle;
        public String aiName;
        public String aiAvatarLink;
        public int aiId;
        public int aiUserId;
        public String aiUserName;
        public String aiUserAvatarLink;
        public String userName;
        public String userAvatarLink;
        public String teacherName;
        public String teacherAvatarLink;
        public String welcomeMsg;
    }

    @Keep
    public static class TopicListBean {
        public int id;
        public String name;
        public String picUrl;
        public String showChineseName;
        public String showMessage;
        /**
         * Levels the topic offers; when this is null or empty AITopicChooseHelper skips the level
         * dialog and reports the topic with a null level.
         */
        public List<TopicLevelListBean> topicLevelList;

        @Keep
        public static class TopicLevelListBean {
            public int level;
            public String chineseName;
        }
    }

    /** The topic (and level) a chat starts on when the student picks none. */
    @Keep
    public static class DefaultTopicBean {
        public int id;
        public String showChineseName;
        /**
         * Level number that matches a TopicLevelListBean.level of the same topic.
         */
        public int defaultLevel;
        public String defaultLevelChineseName;
    }

    /** The student's energy before a chat or a mock exam. */
    @Keep
    public static class StudentEnergy {
        /**
         * A long, so large energy totals fit.
         */
        public long energyNum;
        /**
         * When true, kp_mock_energyWarnText holds the warning to show before a mock exam.
         */
        public boolean kp_mock_energyWarnFlag;
        public String kp_mock_energyWarnText;
    }
}
