/*
 * ARouter's injector for CommonPlayerActivity. inject casts the target and copies four string
 * extras from its launching Intent into the matching fields. The keys equal the @Autowired names,
 * and title uses the field name itself.
 */
package com.cyvonex.vipenglish.player;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonPlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonPlayerActivity substitute = (CommonPlayerActivity)target;
    // An extra that is absent leaves its field null.
    substitute.videoUrl = substitute.getIntent().getStringExtra("video_url");
    substitute.coverUrl = substitute.getIntent().getStringExtra("cover_url");
    substitute.videoType = substitute.getIntent().getStringExtra("videoType");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
