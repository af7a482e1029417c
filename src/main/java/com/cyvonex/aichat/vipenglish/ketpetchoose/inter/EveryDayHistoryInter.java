/*
 * The daily history presenter calls back with an EveryDayHistoryBean page or an error message
 * string.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.EveryDayHistoryBean;

/**
 * View of a history list: one page of records, or why it failed.
 */
public interface EveryDayHistoryInter extends MVPBaseInter {

    void getDataSuccess(EveryDayHistoryBean bean);

    void getDataField(String error);
}
