/*
 * Callbacks through which one load of the Qin feed reports back to its view, either once with the
 * result or once with the failure.
 */
package com.cyvonex.vipenglish.qin.inter;

import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.qin.bean.TaskBean;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;

import java.util.List;

/**
 * View of the "Qin" feed: the merged feed rows with today's task, or a failure message.
 */
public interface QinInter extends MVPBaseInter {
    /**
     * The rows and today's task arrive together, so both are drawn from one call.
     */
    void getDataSuccess(List<VLogItemBean.RecordsBean> data, TaskBean todayTask);

    void getDataField(String message);
}
