/*
 * Boxed ids default to null, while audioDuration is a primitive and always has a value, 0 when
 * unset.
 */
package com.cyvonex.aichat.base.bean;

/**
 * Body of a chat turn sent to the server; unset ids stay null and are left out.
 */
public class ChatRequestBean {
    public Long studentId;
    public String chatMode;
    public String message;
    public String audioUrl;
    public long audioDuration;
    public Integer aiUserId;
    public Integer aiChatId;
    public Integer topicId;
    public Integer topicLevel;
    public Long lessonId;
}
