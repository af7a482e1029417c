/*
 * One tab's title and type. The type is meant to be TYPE_ALL, TYPE_BOOKED or TYPE_FINISHED (0, 1,
 * 2), though the constructor accepts any int.
 */
package com.cyvonex.vipenglish.shen.model.bean;

import androidx.annotation.Keep;

@Keep
public class TabItemInfo {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_BOOKED = 1;
    public static final int TYPE_FINISHED = 2;

    public String title;
    public int type;  //0:全部 1:已预约 2:  已完成


    public TabItemInfo(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
