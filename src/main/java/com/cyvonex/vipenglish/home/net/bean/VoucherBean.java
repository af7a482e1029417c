/*
 * Voucher popup payload, produced as a list by the VOUCHER branch of PopupBeanDeserializer. Each
 * voucher carries its coupons in dataList, and @Keep on both classes preserves the field names
 * Gson matches against JSON keys.
 */
package com.cyvonex.vipenglish.home.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VoucherBean {
    public long expiredTime;
    public String mainTitle;
    public String viceTitle;
    public String bigTitle;
    public List<DataList> dataList;
    public String buttonTitle;
    public String actionType;
    public String drawUrl;

    @Keep
    public static class DataList {
        public String fontColor;
        public String time;
        public String couponNo;

        public String userName;
        public String outerName;
        public String backgroundColor;
        public String couponTypeName;
        public String discountPrice;
    }

}
