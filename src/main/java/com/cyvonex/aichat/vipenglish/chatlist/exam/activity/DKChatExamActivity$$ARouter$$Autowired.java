/*
 * Copies Intent extras into the exam activity's fields when ARouter injection runs. Long extras
 * fall back to the field's current value, so a missing key keeps the declared initializer, such as
 * -1. String extras are read without a default and become null when the key is absent. The
 * serialization service is looked up, but none of the fields here use it.
 */
package com.cyvonex.aichat.vipenglish.chatlist.exam.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DKChatExamActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DKChatExamActivity substitute = (DKChatExamActivity)target;
    substitute.questionId = substitute.getIntent().getLongExtra("questionId", substitute.questionId);
    substitute.labelId = substitute.getIntent().getLongExtra("labelId", substitute.labelId);
    substitute.examModel = substitute.getIntent().getStringExtra("examModel");
    substitute.examType = substitute.getIntent().getStringExtra("examType");
    substitute.lessonId = substitute.getIntent().getLongExtra("lessonId", substitute.lessonId);
    substitute.callType = substitute.getIntent().getLongExtra("callType", substitute.callType);
    // The extra key is chat_from, while the field is chatFrom.
    substitute.chatFrom = substitute.getIntent().getStringExtra("chat_from");
    substitute.examId = substitute.getIntent().getLongExtra("examId", substitute.examId);
    substitute.format = substitute.getIntent().getStringExtra("format");
    substitute.onlineClassId = substitute.getIntent().getLongExtra("onlineClassId", substitute.onlineClassId);
  }
}
