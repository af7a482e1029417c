/*
 * Plain holder that AIChatInter hands to the home view, both for the status load and for the apply
 * result.
 */
package com.cyvonex.aichat.vipenglish.energy.bean;

import androidx.annotation.Keep;

/**
 * Result of the AI energy trial application / its status: applyRes 0 tried before, 1 matched, 2 can queue, 3 queued.
 */
@Keep
public class EnergyApplyBean {
    public int applyRes;
    public int applyNum;
    public String aiExchangeUrl;
    public boolean isHide;
}
