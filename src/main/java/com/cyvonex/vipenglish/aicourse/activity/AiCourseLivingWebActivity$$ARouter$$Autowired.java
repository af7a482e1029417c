package com.cyvonex.vipenglish.aicourse.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class AiCourseLivingWebActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        AiCourseLivingWebActivity substitute = (AiCourseLivingWebActivity)target;
        substitute.targetUrl = substitute.getIntent().getExtras() == null ? substitute.targetUrl : substitute.getIntent().getExtras().getString("url", substitute.targetUrl);
        substitute.appType = substitute.getIntent().getExtras() == null ? substitute.appType : substitute.getIntent().getExtras().getString("appType", substitute.appType);
    }
}
