/*
 * Coupon popup model whose fields roughly parallel VoucherBean under different names, such as
 * mainDesc for mainTitle and buttonContent for buttonTitle. Its coupons are held in
 * couponInfoList.
 */
package com.cyvonex.vipenglish.home.net.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CouponPopupInfo {

    public long expiredTime;
    public String mainDesc;
    public String subDesc;
    public String bigTitle;
    public List<CouponInfo> couponInfoList;
    public String buttonContent;
    public String buttonUrl;
    public String actionType;

    // couponInfoList
    public static class CouponInfo {
        public String name;
        public String studentName;
        public String discountPrice;
        public String time;
        public String couponNo;
        public String typeName;
        public String typeNameBackgroundColor;
        public String typeNameTextColor;
    }

}
