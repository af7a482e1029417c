/*
 * Callbacks the report page gets once its mark data loads: the marks on success, or a message on
 * failure.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ReportMarkBean;

/**
 * View of the exam report page.
 */
public interface ReportInter extends MVPBaseInter {
    void getDataSuccess(ReportMarkBean bean);

    void getDataField(String message);
}
