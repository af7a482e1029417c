/*
 * Pairs a business type string with its payload. All constants except SP_POPUP_COMMON_KEY are
 * business values that PopupBeanDeserializer switches on to choose the list type stored in data.
 */
package com.cyvonex.vipenglish.home.net.bean;

import androidx.annotation.Keep;

@Keep
public class PopupBean {

    // 升级
    public static final String UPGRADE = "upgrade";
    public static final String FAMILY_DIALOG_MESSAGE = "oral"; //家庭对话消息
    public static final String SUBCLASS_MESSAGE = "message"; //子课程相关消息
    // 优惠券
    public static final String VOUCHER = "voucher";

    public static final String WORK_ORDER_FOR_SIT = "workOrderForSit";

    public static final String BUSINESS_COFFEE_BEAN = "nineThousandBean"; //咖啡豆
    public static final String BUSINESS_OPERATION = "operation"; //运营活动

    public static final String PROMOTION = "promotion";
    public static final String SP_POPUP_COMMON_KEY = "sp_popup_common_key";
    /**
     * After PopupBeanDeserializer runs, this holds a list typed by business, or null when business
     * is missing or unrecognized.
     */
    private Object data;
    private String business;

    public String getBusiness() {
        return business;
    }

    public Object getData() {
        return data;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
