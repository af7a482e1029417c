/*
 * Set as PracticeRecordConfig.recordListener by AiStudyPracticeActivity, which sends the answer
 * from onGetResult.
 */
package com.cyvonex.aichat.studycenter.chatlist.practice.dialog;

/**
 * What a practice recording reports: started, its result (seconds, recognised text, local file)
 * or an error.
 */
public interface StudyPracticeRecordListener {
    void onStartRecord();

    void onGetResult(int duration, String result, String localFile);

    void onError(int error);
}
