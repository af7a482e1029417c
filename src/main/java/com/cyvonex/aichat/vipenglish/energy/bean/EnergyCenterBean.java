/*
 * Fits a date group of energy records into the expandable list model. getChildItemList exposes the
 * records as children, and the expanded flag is read and written through the interface, so the
 * list toggles it. The same class also carries the summary rows (aiInfoBean, exchangeInfoBean) and
 * the footer and empty markers.
 */
package com.cyvonex.aichat.vipenglish.energy.bean;

import androidx.annotation.Keep;

import com.cyvonex.aichat.vipenglish.home.bean.AiInfoBean;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

/**
 * One group row of the energy lists: the records of one date, or the header/footer/empty rows.
 * A date row opens to show its records (open at first).
 */
@Keep
public class EnergyCenterBean implements ExpandableListItem {
    public String dateStr;
    /**
     * Returned as it is rather than copied, so changes to this list show up as the group's
     * children.
     */
    public List<ExchangeChildBean> energyRecordList;
    public boolean isFooter;
    public boolean isEmpty;
    public AiInfoBean aiInfoBean;
    public ExchangeInfoBean exchangeInfoBean;
    public boolean mExpanded = true;

    @Override
    public List<?> getChildItemList() {
        return energyRecordList;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /** One energy record: what it was for, the energy gained (or spent) and when. */
    @Keep
    public static class ExchangeChildBean {
        public String title;
        public String energyNum;
        public String createTime;
    }
}
