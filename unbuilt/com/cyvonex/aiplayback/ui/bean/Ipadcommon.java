/*
 * Exposes a method that Weex and WebView pages can call; it logs the heartbeat text it receives
 * and reposts it on the default EventBus as a Heartbeat event.
 */
package com.cyvonex.aiplayback.ui.bean;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;

import unnamed.EventBus;

@com.cyvonex.libs.hyper.Module(forWeex = true, forWebView = true, name = "ipadcommon")
@Keep
public class Ipadcommon extends HyperModule {
    private static final String TAG = "Ipadcommon";

    @JSMethod
    public void postHeartbeat(@Param("reftest") String jsAction) {
        System.currentTimeMillis();
        PBLog.d(TAG, "收到心跳信息 from h5"+jsAction);
        // The action is prefixed with "from h5:" before being wrapped, so subscribers see its
        // source.
        EventBus.getDefault().post(new Heartbeat("from h5:"+jsAction));
    }
}
