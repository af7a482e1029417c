/*
 * Serves as the popup activity for Alibaba Cloud push system notices. When the SDK reports a
 * notice as opened, the activity closes itself with finish().
 */
package com.cyvonex.vipenglish.push.alicloud;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {
    public static final String TAG = "PopupPushActivity";


    @Override
    public void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        CharSequence content = "onSysNoticeOpened, title: " + title + ", content: " + summary + ", extMap: " + extMap;
        finish();
    }
}
