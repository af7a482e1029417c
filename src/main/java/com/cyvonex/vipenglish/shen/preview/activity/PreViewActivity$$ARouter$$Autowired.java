/*
 * Copies the launching Intent's extras into the autowired fields of a PreViewActivity passed in as
 * an Object. When an extra is missing, getStringExtra yields null, while materialSize keeps the
 * value it already had.
 */
package com.cyvonex.vipenglish.shen.preview.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreViewActivity substitute = (PreViewActivity)target;
    substitute.materialId = substitute.getIntent().getStringExtra("materialId");
    substitute.materialUrl = substitute.getIntent().getStringExtra("materialUrl");
    // The field's current value, 0 by default, is the fallback when the "materialSize" extra is
    // absent.
    substitute.materialSize = substitute.getIntent().getLongExtra("materialSize", substitute.materialSize);
    substitute.materialTitle = substitute.getIntent().getStringExtra("materialTitle");
  }
}
