/*
 * Public-field body; aiChatId and topicSectionId are boxed so they can stay null, while duration,
 * word and sentence counts and operation type default to 0.
 */
package com.cyvonex.aichat.base.bean.practice;

/**
 * Body of a practice (v2) chat turn.
 */
public class PracticeRequestBean {
    public Long studentId;
    public String chatMode;
    public String message;
    public String audioUrl;
    public long audioDuration;
    public int aiUserId;
    public Integer aiChatId;
    public Long topicId;
    public Integer topicSectionId;
    public long duration;
    public int wordNum;
    public int sentenceNum;
    public int operationType;
}
