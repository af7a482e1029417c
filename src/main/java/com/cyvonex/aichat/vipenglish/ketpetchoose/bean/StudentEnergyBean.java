/*
 * Delivered through KetPetChooseInter.getStudentEnergySuccess; the flag says whether to warn and
 * the text says what to show.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.bean;

import androidx.annotation.Keep;

/**
 * Student energy warnings before a mock exam.
 */
@Keep
public class StudentEnergyBean {
    public boolean kp_mock_energyWarnFlag;
    public String kp_mock_energyWarnText;
}
