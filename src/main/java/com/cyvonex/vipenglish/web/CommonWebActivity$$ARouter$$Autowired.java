/*
 * Copies the url, roundId, vlogConfig and setCookie extras from the target activity's launching
 * intent into that activity's matching public fields, after looking up a serialization service
 * through the router.
 */
package com.cyvonex.vipenglish.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonWebActivity substitute = (CommonWebActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.roundId = substitute.getIntent().getStringExtra("roundId");
    substitute.vlogConfig = substitute.getIntent().getStringExtra("vlogConfig");
    // The field's current value is the default, so if the intent has no setCookie extra the
    // activity keeps its initializer value (true) rather than getting false.
    substitute.setCookie = substitute.getIntent().getBooleanExtra("setCookie", substitute.setCookie);
  }
}
