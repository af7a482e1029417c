/*
 * Callbacks through which the all-topics requests report back to their view. Each request answers
 * through a success method or a failure method, except the unlock-state refresh, which has only a
 * success callback.
 */
package com.cyvonex.vipenglish.qin.inter;

import com.cyvonex.vipenglish.qin.bean.AllTopicListBean;
import com.cyvonex.vipenglish.qin.bean.TopicCourseBean;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;

/**
 * View of the all-topics page: topic tabs with a first course page, further course pages of one
 * topic, and a course's refreshed unlock state.
 */
public interface AllTopicInter extends MVPBaseInter {
    void getDataSuccess(AllTopicListBean bean);

    void getDataField(String error);

    void getContentTopicSuccess(AllTopicListBean bean);

    /**
     * A failed further page carries no message, unlike getDataField.
     */
    void getContentTopicField();

    void getTopicStateSuccess(TopicCourseBean bean);
}
