// Stand-in for the Aliyun mobile push SDK (not served): the screen a vendor-channel notification
// opens; it hands the notice (extras title, summary, extMap) to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> extMap = new HashMap<>();
        Bundle bundle = getIntent().getBundleExtra("extMap");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extMap.put(key, String.valueOf(bundle.get(key)));
            }
        }
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"), extMap);
    }

    public abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
