/*
 * Plain mutable settings read by PracticeRecorder and the record panels; callers fill the public
 * fields before a recorder is built from them.
 */
package unnamed;

import com.cyvonex.aichat.studycenter.chatlist.practice.dialog.StudyPracticeRecordListener;

/**
 * How a practice recording runs: its length limits in seconds, the tips shown while recording,
 * the picture talked about and where the panel sits.
 */
public class PracticeRecordConfig {
    /**
     * Whole seconds: PracticeRecorder rejects recordings shorter than minDuration and caps both
     * the bytes captured and the reported length by maxDuration.
     */
    public int minDuration;
    public int maxDuration;
    public String keywordTip;
    public String keySentenceTip;
    public String suggestion;
    public String picUrl;
    public int bottomOffset;
    /** Exams: the exam (KET/PET), the question kind and the distance of the button from the bottom. */
    public String sessionKey;
    public String chatType;
    public int topOffset;
    /**
     * Receives the start, error and result callbacks; when null, the recorder still records but
     * reports nothing.
     */
    public StudyPracticeRecordListener recordListener;
}
