/*
 * Callbacks through which the topic-history requests report back to their view. A failed history
 * page brings a message, and the unlock-state refresh has no failure callback.
 */
package com.cyvonex.vipenglish.qin.inter;

import com.cyvonex.vipenglish.qin.bean.TopicCourseBean;
import com.cyvonex.vipenglish.qin.bean.TopicHistoryBean;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;

/**
 * View of the topic history page: one page of viewed courses, and a course's refreshed unlock
 * state.
 */
public interface TopicHistoryInter extends MVPBaseInter {
    void getDataSuccess(TopicHistoryBean bean);

    void getDataField(String error);

    /**
     * Brings a single course, not a page, so only that row needs redrawing.
     */
    void getTopicStateSuccess(TopicCourseBean bean);
}
