/*
 * Mutable public-field bundle; chatId, topicId, onlineClassId and lessonId start at -1 to mark
 * them unset, unlike the exam bundle, where lessonId and onlineClassId default to 0.
 */
package com.cyvonex.aichat.base.bean.practice;

import android.content.Context;

import com.cyvonex.aichat.base.bean.ChatBean;

import java.util.List;

/**
 * What the practice screen hands its presenter at start.
 */
public class PracticePresenterInitBean {
    public Context context;
    public List<ChatBean> dataList;
    public String chatFrom;
    public String chatMode;
    public int chatId = -1;
    public int topicId = -1;
    public long onlineClassId = -1;
    public long lessonId = -1;
}
