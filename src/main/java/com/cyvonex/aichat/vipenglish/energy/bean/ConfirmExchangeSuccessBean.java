/*
 * Reaches the view through EnergyExchangeInter.confirmExchangeSuccess, together with the server's
 * message.
 */
package com.cyvonex.aichat.vipenglish.energy.bean;

import androidx.annotation.Keep;

/**
 * Result of an energy exchange (exchangeRes 1/2/10/11).
 */
@Keep
public class ConfirmExchangeSuccessBean {
    public int exchangeRes;
}
