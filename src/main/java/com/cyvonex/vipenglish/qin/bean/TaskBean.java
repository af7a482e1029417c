/*
 * Carries a today-task count and URL; QinFragment.initTask shows the count as a badge, 99+ above
 * 99 and hidden at 0 or below, and opens the URL on click.
 */
package com.cyvonex.vipenglish.qin.bean;

import androidx.annotation.Keep;

@Keep
public class TaskBean {

    private int todayTaskNum;
    private String todayTaskUrl;

    public int getTodayTaskNum() {
        return todayTaskNum;
    }

    public String getTodayTaskUrl() {
        return todayTaskUrl;
    }

    public void setTodayTaskNum(int todayTaskNum) {
        this.todayTaskNum = todayTaskNum;
    }

    public void setTodayTaskUrl(String todayTaskUrl) {
        this.todayTaskUrl = todayTaskUrl;
    }

}
