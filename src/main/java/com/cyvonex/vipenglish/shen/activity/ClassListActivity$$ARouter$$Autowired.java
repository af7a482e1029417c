/*
 * When ARouter injects a ClassListActivity, this copies the "scheduleTabIndex",
 * "scheduleListTabIndex" and "pushType" string extras from its launching intent into the
 * activity's fields.
 */
package com.cyvonex.vipenglish.shen.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClassListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClassListActivity substitute = (ClassListActivity)target;
    // getStringExtra returns null for an absent extra, so the "0" field defaults are replaced with
    // null in that case.
    substitute.scheduleTabIndex = substitute.getIntent().getStringExtra("scheduleTabIndex");
    substitute.scheduleListTabIndex = substitute.getIntent().getStringExtra("scheduleListTabIndex");
    substitute.pushType = substitute.getIntent().getStringExtra("pushType");
  }
}
