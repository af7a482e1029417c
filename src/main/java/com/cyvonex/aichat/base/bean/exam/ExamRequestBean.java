/*
 * Boxed fields stay null when unset, and audioScore is boxed so a missing score is null. aiUserId
 * and audioDuration are primitives and always carry a value, 0 by default.
 */
package com.cyvonex.aichat.base.bean.exam;

/**
 * Body of an exam turn; unset ids stay null and are left out.
 */
public class ExamRequestBean {
    public Long studentId;
    public int aiUserId;
    public String examType;
    public String mode;
    public String format;
    public Long callType;
    public Long labelId;
    public Long lessonId;
    public Integer questionId;
    public Integer questionDataId;
    public Integer examId;
    public Integer aiChatId;
    public String message;
    public String audioUrl;
    public long audioDuration;
    public Double audioScore;
}
