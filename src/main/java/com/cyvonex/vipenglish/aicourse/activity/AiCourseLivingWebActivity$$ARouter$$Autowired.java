/*
 * Copies the "url" and "appType" intent extras into the matching public fields of its target;
 * inject casts the target to AiCourseLivingWebActivity, so it must be that activity, and an absent
 * extra leaves its field null.
 */
package com.cyvonex.vipenglish.aicourse.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AiCourseLivingWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AiCourseLivingWebActivity substitute = (AiCourseLivingWebActivity)target;
    substitute.targetUrl = substitute.getIntent().getStringExtra("url");
    substitute.appType = substitute.getIntent().getStringExtra("appType");
  }
}
