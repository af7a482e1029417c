/*
 * Feed page as plain public fields: current and the list of RecordsBean rows. One RecordsBean
 * class serves every row type, so each row uses only the fields its type needs and leaves the rest
 * at their defaults.
 */
package com.cyvonex.vipenglish.commonbus.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of the vlog feed. Its records also carry the feed's own rows: type 0 the study header
 * (stats, classes, free-learn banner, topics), 2 a vlog, 3 the end-of-list marker.
 */
@Keep
public class VLogItemBean {
    public int current;
    public List<RecordsBean> records;

    @Keep
    public static class RecordsBean {
        /**
         * Selects which fields are meaningful: the header row fills studyDataBean, difficultyBean,
         * freeLearnBean and topicChildBeanList, while vlog rows use the fields from isRecommend
         * down.
         */
        public int type;
        public int current;

        public StudyDataBean studyDataBean;
        public DifficultyBean difficultyBean;
        public FreeLearnBean freeLearnBean;
        public List<TopicChildBean> topicChildBeanList;

        /**
         * Everything below describes one vlog; the last few flags (isPostView, isViewSuccess,
         * hasShowBadToast) are plain fields that any code holding the row can change.
         */
        public boolean isRecommend;
        public String englishName;
        public String chineseName;
        public String picUrl;
        public String videoUrl;
        public long sectionDataId;
        public String difficultyLevelName;
        public String difficultyLevelChineseName;
        public boolean needPlay;
        public boolean isUnlock;
        public int unlockQuantity;
        public String bilingualSubtitle;
        public String courseDetailUrl;
        public long courseId;
        public long classId;
        public long outlineId;
        public boolean isPostView;
        public boolean isViewSuccess;
        public boolean hasShowBadToast;

        public RecordsBean() {
        }

        /**
         * Builds the rows that carry only a type, such as the header or end marker; every other
         * field stays null, 0 or false.
         */
        public RecordsBean(int type) {
            this.type = type;
        }
    }
}
