/*
 * Mutable public-field bundle; questionId, labelId and mExamId start at -1 to mark them unset,
 * while lessonId, onlineClassId and callType start at 0.
 */
package com.cyvonex.aichat.base.bean.exam;

import android.content.Context;

import com.cyvonex.aichat.base.bean.ChatBean;

import java.util.List;

/**
 * What the exam screen hands its presenter at start.
 */
public class ExamPresenterInitBean {
    public Context context;
    public List<ChatBean> dataList;
    public String examType;
    public String examMode;
    public String examFrom;
    public String format;
    public long questionId = -1;
    public long labelId = -1;
    public long lessonId;
    public long onlineClassId;
    public long callType;
    public int mExamId = -1;
}
