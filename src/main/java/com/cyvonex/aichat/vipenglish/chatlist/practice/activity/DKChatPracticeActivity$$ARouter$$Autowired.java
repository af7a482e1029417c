/*
 * ARouter injector that copies the launch intent's extras into a DKChatPracticeActivity's routed
 * fields. inject casts the target and reads each extra by the same name as its @Autowired
 * annotation.
 */
package com.cyvonex.aichat.vipenglish.chatlist.practice.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DKChatPracticeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DKChatPracticeActivity substitute = (DKChatPracticeActivity)target;
    // getStringExtra returns null when an extra is absent, so chatType, chatFrom, onlineClassId
    // and lessonId lose their field initializers in that case.
    substitute.chatType = substitute.getIntent().getStringExtra("chat_type");
    substitute.chatFrom = substitute.getIntent().getStringExtra("chat_from");
    // The current field value is passed as the fallback, so a missing chatId stays -1 and a
    // missing topicId stays 0.
    substitute.chatId = substitute.getIntent().getIntExtra("chatId", substitute.chatId);
    substitute.topicId = substitute.getIntent().getLongExtra("topicId", substitute.topicId);
    substitute.onlineClassId = substitute.getIntent().getStringExtra("onlineClassId");
    substitute.lessonId = substitute.getIntent().getStringExtra("lessonId");
  }
}
