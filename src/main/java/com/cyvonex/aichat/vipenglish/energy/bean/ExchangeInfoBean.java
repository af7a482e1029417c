/*
 * Plain data for one exchange entry: a course id and name plus an AI energy count.
 */
package com.cyvonex.aichat.vipenglish.energy.bean;

import androidx.annotation.Keep;

@Keep
public class ExchangeInfoBean {

    public long courseId;

    public String courseName;

    public int aiEnergyNum;


}
