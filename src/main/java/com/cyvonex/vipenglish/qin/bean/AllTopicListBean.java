/*
 * Holds a topic id, its course items and its tab entries; @Keep stops shrinking from removing or
 * renaming these members.
 */
package com.cyvonex.vipenglish.qin.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AllTopicListBean {

    public List<TopicCourseBean> courseList;

    public long topicId;

    public List<TopicTabBean> topicList;


    @Keep
    public class TopicTabBean{

        public long id;

        public boolean isChoosed;

        public String name;

    }

}
