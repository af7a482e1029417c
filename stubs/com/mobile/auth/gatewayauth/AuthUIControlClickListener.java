// Stand-in for the Aliyun phone number auth SDK: clicks on the SDK's own login page controls
// (code "700002" login button, "700003" privacy checkbox, "700004" privacy link; msg is JSON).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String msg);
}
