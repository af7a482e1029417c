/*
 * One tab entry, holding its position, display type, label text and red-dot flag, as delivered by
 * MainInter.getTabMsg.
 */
package com.cyvonex.vipenglish.home.net.bean;

import androidx.annotation.Keep;

@Keep
public class TabMsg {
    public int position;

    public int showType;

    public String labelName;

    public boolean redDotFlag;

}
