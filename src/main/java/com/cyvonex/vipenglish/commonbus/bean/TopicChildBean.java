/*
 * Topic identified by id with a display name; both are public fields with no logic.
 */
package com.cyvonex.vipenglish.commonbus.bean;

import androidx.annotation.Keep;

/**
 * One topic chip of the feed: its id opens the all-topics page on that topic.
 */
@Keep
public class TopicChildBean {
    public long id;
    public String name;
}
