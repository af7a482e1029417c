/*
 * Holds the energy total as a long; EnergyCenterBean carries it for the summary row.
 */
package com.cyvonex.aichat.vipenglish.home.bean;

import androidx.annotation.Keep;

/**
 * A student's energy summary.
 */
@Keep
public class AiInfoBean {
    public long energyNum;
}
