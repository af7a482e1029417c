/*
 * Copies the classId, subTitle and studentId intent extras into the matching fields of a
 * ShowPPTActivity that is passed in as Object.
 */
package com.cyvonex.app.ppt.controller;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * The injector arouter-compiler would generate for ShowPPTActivity's @Autowired fields.
 */
public class ShowPPTActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    // A target of any other type fails here with ClassCastException.
    ShowPPTActivity substitute = (ShowPPTActivity)target;
    // A field keeps its current value when the intent has no extras bundle or the bundle lacks
    // that key.
    substitute.classId = substitute.getIntent().getExtras() == null ? substitute.classId : substitute.getIntent().getExtras().getString("classId", substitute.classId);
    substitute.subTitle = substitute.getIntent().getExtras() == null ? substitute.subTitle : substitute.getIntent().getExtras().getString("subTitle", substitute.subTitle);
    substitute.studentId = substitute.getIntent().getExtras() == null ? substitute.studentId : substitute.getIntent().getExtras().getString("studentId", substitute.studentId);
  }
}
