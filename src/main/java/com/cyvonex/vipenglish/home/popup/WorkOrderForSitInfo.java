package com.cyvonex.vipenglish.home.popup;

import androidx.annotation.Keep;

/**
 * Kept through shrinking so the field names still match the JSON keys.
 */
@Keep
public class WorkOrderForSitInfo {
    //title		标题
    //subTitle	副标题
    //url		跳转路由
    //version	版本号
    public String title;
    public String subTitle;
    public String url;
    public String version;
}
