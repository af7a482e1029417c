/*
 * Presenter-to-view callbacks for the chooser. The tree, a test's parts and the mock-exam energy
 * each have a success callback and a failure callback. A part's status has only a success
 * callback. dismissLoading ends the loading state apart from these results.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChoosePartBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.PartStatusBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.StudentEnergyBean;

import java.util.List;

/**
 * View of the KET/PET chooser: the directory tree, the parts of a test, a question's status and
 * the student's energy before a mock exam.
 */
public interface KetPetChooseInter extends MVPBaseInter {

    void getDataSuccess(List<KetPetChooseBean> list);

    void getDataField();

    void getExamPartDataSuccess(KetPetChoosePartBean partBean);

    void getExamPartDataField();

    /**
     * No failure callback follows a status request, so a failed status load reaches the view only
     * through dismissLoading, if at all.
     */
    void getPartStatusSuccess(PartStatusBean statusBean);

    void getStudentEnergySuccess(StudentEnergyBean energyBean);

    void getStudentEnergyField();

    void dismissLoading();
}
