/*
 * Fills AiStudyPracticeActivity's route fields from its Intent during injection. topicId and
 * chatId keep their defaults (0 and -1) when their extras are missing. The string fields become
 * null, which replaces defaults such as class_practice_v2.
 */
package com.cyvonex.aichat.studycenter.chatlist.practice.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class AiStudyPracticeActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    AiStudyPracticeActivity substitute = (AiStudyPracticeActivity)target;
    substitute.topicId = substitute.getIntent().getLongExtra("topicId", substitute.topicId);
    substitute.chatType = substitute.getIntent().getStringExtra("chat_type");
    // A null chatFrom is later replaced by chat_from_home in registerEventBus, but a null chatType
    // is passed on unchanged.
    substitute.chatFrom = substitute.getIntent().getStringExtra("chat_from");
    substitute.chatId = substitute.getIntent().getIntExtra("chatId", substitute.chatId);
    // Class and lesson ids arrive as text, and the activity parses them to long.
    substitute.onlineClassId = substitute.getIntent().getStringExtra("onlineClassId");
    substitute.lessonId = substitute.getIntent().getStringExtra("lessonId");
  }
}
