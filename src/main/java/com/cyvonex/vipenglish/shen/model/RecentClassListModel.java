/*
 * Holds a recent-classes section: a heading, a right-side text with its jump link, the list of
 * RecentClassModel entries and a bottom tip. It has the same fields as RecentClassListBean, except
 * that its list holds RecentClassModel rather than RecentClassBean entries. @Keep keeps code
 * shrinking from removing or renaming the class and its fields.
 */
package com.cyvonex.vipenglish.shen.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RecentClassListModel {
    private String  title;
    private String  rightText;
    private String  rightJumpLink;

    /**
     * Null until setRecentClassList is called, so callers check it before iterating.
     */
    private ArrayList<RecentClassModel> recentClassList;

    private String  bottomTip;

    public String getBottomTip() {
        return bottomTip;
    }

    public ArrayList<RecentClassModel> getRecentClassList() {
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

    public void setRecentClassList(ArrayList<RecentClassModel> recentClassList) {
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
