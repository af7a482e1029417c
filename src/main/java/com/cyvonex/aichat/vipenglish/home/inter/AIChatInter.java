/*
 * Callbacks from the home presenter. The application status and the apply result both arrive as
 * EnergyApplyBean, each with its own failure callback. Exam types come as a list, and loadingOver
 * ends loading.
 */
package com.cyvonex.aichat.vipenglish.home.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyApplyBean;
import com.cyvonex.aichat.vipenglish.home.bean.ExamTypeBean;

import java.util.List;

/**
 * View of the AI chat home: application state, exam types and the apply result.
 */
public interface AIChatInter extends MVPBaseInter {
    void getDataSuccess(EnergyApplyBean bean);

    void getDataField();

    void getExChangeClassSuccess(EnergyApplyBean bean);

    void applyDataField();

    void getExamTypeSuccess(List<ExamTypeBean> list);

    void loadingOver();
}
