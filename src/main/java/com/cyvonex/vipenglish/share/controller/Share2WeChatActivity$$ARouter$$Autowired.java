/*
 * Fills Share2WeChatActivity's routed fields from its intent: isLandscape from the "isLandscape"
 * boolean extra, with the field's current value as the default, and channelName from the
 * "shareChannel" string extra, which is null when that extra is absent.
 */
package com.cyvonex.vipenglish.share.controller;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Share2WeChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Share2WeChatActivity substitute = (Share2WeChatActivity)target;
    substitute.isLandscape = substitute.getIntent().getBooleanExtra("isLandscape", substitute.isLandscape);
    substitute.channelName = substitute.getIntent().getStringExtra("shareChannel");
  }
}
