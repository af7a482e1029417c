/*
 * Holds page and total counts beside a list of TopicCourseBean records.
 */
package com.cyvonex.vipenglish.qin.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TopicHistoryBean {

    public int pages;

    public List<TopicCourseBean> records;

    public int total;

}
