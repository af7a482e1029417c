/*
 * Holds a recent-classes section: a heading, right-side text with its jump link, the
 * RecentClassBean entries and a bottom tip. It has the same fields as RecentClassListModel, but
 * its entries are RecentClassBean. @Keep keeps code shrinking from removing or renaming it.
 */
package com.cyvonex.vipenglish.shen.model.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RecentClassListBean {
    private String                      title;
    private String                      rightText;
    private String                      rightJumpLink;
    private ArrayList<RecentClassBean>  recentClassList;
    private String                      bottomTip;

    public String getBottomTip() {
        return bottomTip;
    }

    /**
     * Returns the stored list itself, so changes by the caller show up in this object; it is null
     * if never set.
     */
    public ArrayList<RecentClassBean> getRecentClassList() {
        return recentClassList;
    }

    public String getRightJumpLink() {
        return rightJumpLink;
    }

    public String getRightText() {
        return rightText;
    }

    public String getTitle() {
        return title;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    public void setRecentClassList(ArrayList<RecentClassBean> recentClassList) {
        this.recentClassList = recentClassList;
    }

    public void setRightJumpLink(String rightJumpLink) {
        this.rightJumpLink = rightJumpLink;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
