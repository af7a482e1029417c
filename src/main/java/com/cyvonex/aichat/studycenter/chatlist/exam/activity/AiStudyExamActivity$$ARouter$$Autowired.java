/*
 * During ARouter injection, copies route extras from the launching Intent into
 * AiStudyExamActivity's fields. A missing long extra keeps the field's current value. A missing
 * string extra sets the field to null.
 */
package com.cyvonex.aichat.studycenter.chatlist.exam.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class AiStudyExamActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    AiStudyExamActivity substitute = (AiStudyExamActivity)target;
    substitute.examId = substitute.getIntent().getLongExtra("examId", substitute.examId);
    // The extra key here is chat_from, not the field's name.
    substitute.chatFrom = substitute.getIntent().getStringExtra("chat_from");
    substitute.examType = substitute.getIntent().getStringExtra("examType");
    substitute.examModel = substitute.getIntent().getStringExtra("examModel");
    // questionId, lessonId, onlineClassId and callType are read as longs. An extra that is missing
    // or of another type leaves the field unchanged.
    substitute.questionId = substitute.getIntent().getLongExtra("questionId", substitute.questionId);
    substitute.lessonId = substitute.getIntent().getLongExtra("lessonId", substitute.lessonId);
    substitute.onlineClassId = substitute.getIntent().getLongExtra("onlineClassId", substitute.onlineClassId);
    substitute.callType = substitute.getIntent().getLongExtra("callType", substitute.callType);
    substitute.format = substitute.getIntent().getStringExtra("format");
  }
}
