/*
 * Fills the activity's vlogData field from the launch intent. It fetches the router's
 * SerializationService and parses the JSON string extra "extra_vlog_data" into a list of records.
 * If no serialization service is registered, the field is left as it was.
 */
package com.cyvonex.vipenglish.vlogmedia;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;

import java.util.ArrayList;

public class VlogPlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VlogPlayerActivity substitute = (VlogPlayerActivity)target;
    if (null != serializationService) {
      substitute.vlogData = serializationService.parseObject(substitute.getIntent().getStringExtra("extra_vlog_data"), new TypeWrapper<ArrayList<VLogItemBean.RecordsBean>>(){}.getType());
    }
  }
}
