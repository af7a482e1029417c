/*
 * Plain holder; AIChatInter.getExamTypeSuccess delivers a list of these.
 */
package com.cyvonex.aichat.vipenglish.home.bean;

import androidx.annotation.Keep;

/**
 * One exam type of the AI chat home (index 0 KET, 1 PET).
 */
@Keep
public class ExamTypeBean {
    public long id;
    public String name;
}
