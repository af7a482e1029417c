/*
 * Copies the "url" intent extra into the url field of the activity it injects into.
 */
package com.cyvonex.parentback.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AiPlayBackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AiPlayBackActivity substitute = (AiPlayBackActivity)target;
    // The cast needs the target to be an AiPlayBackActivity; a missing extra leaves url null.
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
