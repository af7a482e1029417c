/*
 * Copies intent extras into a ShareEntryActivity. The landscape flag is read directly, with the
 * activity's current value as the default. The channel list arrives as a serialized string and is
 * parsed into an ArrayList of ShareChannel only when the router can supply a SerializationService.
 */
package com.cyvonex.vipenglish.share.controller;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.vipenglish.share.model.ShareChannel;

import java.util.ArrayList;

public class ShareEntryActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ShareEntryActivity substitute = (ShareEntryActivity)target;
        substitute.isLandscape = substitute.getIntent().getBooleanExtra("isLandscape", substitute.isLandscape);
        // Without a serialization service, shareChannels keeps whatever value it already held,
        // which is null unless set elsewhere.
        if (null != serializationService) {
            substitute.shareChannels = serializationService.parseObject(substitute.getIntent().getStringExtra("shareChannels"), new TypeWrapper<ArrayList<ShareChannel>>(){}.getType());
        }
    }
}
