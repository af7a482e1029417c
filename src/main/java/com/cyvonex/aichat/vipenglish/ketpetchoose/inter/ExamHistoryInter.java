/*
 * The exam history presenter calls back with an ExamHistoryBean page or an error message string.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ExamHistoryBean;

/**
 * View of a history list: one page of records, or why it failed.
 */
public interface ExamHistoryInter extends MVPBaseInter {

    void getDataSuccess(ExamHistoryBean bean);

    void getDataField(String error);
}
