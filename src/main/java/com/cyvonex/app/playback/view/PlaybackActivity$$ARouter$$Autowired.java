/*
 * Copies the intent extras of a PlaybackActivity into its @Autowired fields when inject is called
 * with that activity as the target.
 */
package com.cyvonex.app.playback.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlaybackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // ARouter looks up the serialization service again on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    com.cyvonex.app.playback.view.PlaybackActivity substitute = (com.cyvonex.app.playback.view.PlaybackActivity)target;
    // A string field becomes null when its extra is absent, because getStringExtra takes no
    // default value here.
    substitute.classId = substitute.getIntent().getStringExtra("classId");
    substitute.studentId = substitute.getIntent().getStringExtra("studentId");
    // For the boolean and long extras, the field's current value is the default, so a missing
    // extra leaves the field as it was.
    substitute.fromDebug = substitute.getIntent().getBooleanExtra("fromDebug", substitute.fromDebug);
    substitute.isVkRoom = substitute.getIntent().getBooleanExtra("isVkRoom", substitute.isVkRoom);
    substitute.roomId = substitute.getIntent().getStringExtra("roomId");
    substitute.classStartTime = substitute.getIntent().getLongExtra("classStartTime", substitute.classStartTime);
    substitute.requestUrl = substitute.getIntent().getStringExtra("requestUrl");
  }
}
