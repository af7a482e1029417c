package com.cyvonex.aichat.vipenglish.energy.bean;

import androidx.annotation.Keep;

import com.cyvonex.aichat.vipenglish.home.bean.AiInfoBean;

import java.util.List;

/**
 * One group row of the energy lists: the records of one date, or the header/footer/empty rows.
 */
@Keep
public class EnergyCenterBean {
    public String dateStr;
    public List<ExchangeChildBean> energyRecordList;
    public boolean isFooter;
    public boolean isEmpty;
    public AiInfoBean aiInfoBean;
    public ExchangeInfoBean exchangeInfoBean;

    @Keep
    public static class ExchangeChildBean {
    }
}
