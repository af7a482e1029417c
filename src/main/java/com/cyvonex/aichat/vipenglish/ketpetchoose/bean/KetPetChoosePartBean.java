/*
 * Delivered to KetPetChooseInter.getExamPartDataSuccess; editionId and testId identify the edition
 * and test the parts belong to.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The parts of one test of an edition (each a leaf row of the chooser tree).
 */
@Keep
public class KetPetChoosePartBean {
    public long editionId;
    public long testId;
    public List<KetPetChooseBean.KetPetFourthChooseBean> partList;
}
