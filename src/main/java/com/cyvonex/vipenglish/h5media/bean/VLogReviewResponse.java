/*
 * Holds one review round. The server fills videoUrl, the roles, and for each sentence its
 * subtitles and time stamps. The review screen then writes its own progress and results into the
 * same item objects, so one list carries both the script and the child's answers through the
 * session.
 */
package com.cyvonex.vipenglish.h5media.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One round of the after-class vlog review: the video, its roles and its sentences. The fields
 * after the server's (long*, is*, score, recordUrl, speechDetailsBean) are the review's own state.
 */
public class VLogReviewResponse implements Serializable {
    public String videoUrl;
    public List<RoleListDTO> roleList;
    public List<VLogReviewItem> itemList;

    public static class RoleListDTO implements Serializable {
        public long id;
        public String name;
        public String avatar;
        /**
         * Read by VlogRoleListAdapter to scale avatars and show the check mark; at most one role
         * is meant to be true.
         */
        public boolean isSelect;
    }

    public static class VLogReviewItem implements Serializable {
        public long id;
        public long roleId;
        public boolean isRepeatReading;
        public String englishSubtitle;
        public String chineseSubtitle;
        /** "hh:mm:ss.SSS" */
        public String timeStampEndTime;
        public String captionTimeStampStartTime;
        public String captionTimeStampEndTime;

        /**
         * Numeric forms of the sentence's time stamps, held beside the strings above; they stay 0
         * until the review fills them.
         */
        public long longEndTime;
        public long longStartPos;
        public long longEndPos;
        public boolean isFirstPlayOver;
        public boolean showSubtitle;
        public boolean showTranslate;
        public boolean showFollowTranslate;
        public boolean isShowAgain;
        public boolean isShowNext;
        public boolean isRecording;
        public boolean isRecordFinish;
        /**
         * Float here, while SpeechDetailsBean.score is an int.
         */
        public float score;
        public String recordUrl;
        public SpeechDetailsBean speechDetailsBean;

        public static class WordCardListDTO implements Serializable {
            public String phoneticSymbols;
            public String partOfSpeech;
            public String chinieseTxt;
        }
    }
}
