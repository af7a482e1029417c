/*
 * Exposes a JavaScript module named replay to Weex and WebView pages. Each method logs the call
 * and posts an event on the default EventBus that carries the JS callback, so native subscribers
 * can react and answer the page. Status calls for sdk and ppt readiness, loading, errors and
 * timeouts share JSCallBackModule, keyed by the method's name. responsePptInfo, pptTypeSet and
 * headSet pass their string arguments in their own event types.
 */
package com.cyvonex.playbacksdk.hybrid;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.playbacksdk.eventbus.JSCallBackModule;
import com.cyvonex.playbacksdk.eventbus.JSHeadSetModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTResponseModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTTypeSetModule;
import com.cyvonex.playbacksdk.utils.L;

import org.greenrobot.eventbus.EventBus;

@com.cyvonex.libs.hyper.Module(name = "replay", forWeex = true, forWebView = true)
@Keep
public class ReplayModule extends HyperModule {


    /**
     * The name string is the only thing that tells these status events apart, so a subscriber must
     * match it exactly, as in sdkError.
     */
    @JSMethod
    public void sdkError(JSCallback callBack) {
        L.d("jsData:sdkError");
        EventBus.getDefault().post(new JSCallBackModule("sdkError",callBack));
    }

    @JSMethod
    public void sdkReady(JSCallback callBack) {
        L.d("jsData:sdkReady");
        EventBus.getDefault().post(new JSCallBackModule("sdkReady",callBack));
    }

    @JSMethod
    public void pptVideoCanplay(JSCallback callBack) {
        L.d("jsData:pptVideoCanplay");
        EventBus.getDefault().post(new JSCallBackModule("pptVideoCanplay",callBack));
    }

    @JSMethod
    public void pptVideoWaiting(JSCallback callBack) {
        L.d("jsData:pptVideoWaiting");
        EventBus.getDefault().post(new JSCallBackModule("pptVideoWaiting",callBack));
    }

    @JSMethod
    public void pptLoading(JSCallback callBack) {
        L.d("jsData:pptLoading");
        EventBus.getDefault().post(new JSCallBackModule("pptLoading",callBack));
    }

    @JSMethod
    public void pptReady(JSCallback callBack) {
        L.d("jsData:pptReady");
        EventBus.getDefault().post(new JSCallBackModule("pptReady",callBack));
    }

    @JSMethod
    public void pptVideoCanplayError(JSCallback callBack) {
        L.d("jsData:pptVideoCanplayError");
        EventBus.getDefault().post(new JSCallBackModule("pptVideoCanplayError",callBack));
    }

    @JSMethod
    public void pptVideoCanplayTimeout(JSCallback callBack) {
        L.d("jsData:pptVideoCanplayTimeout");
        EventBus.getDefault().post(new JSCallBackModule("pptVideoCanplayTimeout",callBack));
    }

    @JSMethod
    public void responsePptInfo(@Param(value = "responseParam") String responseParam, @Param(value = "responseData") String responseData, JSCallback callBack) {
        // Both strings go unchanged into JSPPTResponseModule with the callback; in the log line a
        // null shows as the text null.
        L.d("jsData:responsePptInfo" + responseParam + "--" + responseData);
        EventBus.getDefault().post(new JSPPTResponseModule(responseParam,responseData, callBack));
    }

    @JSMethod()
    public void pptTypeSet(@Param(value = "type") String type, JSCallback callBack) {
        // The type string is posted as received with no check on its value, so an empty or null
        // type reaches subscribers too.
        L.d("jsData:pptTypeSet--->" + type);
        EventBus.getDefault().post(new JSPPTTypeSetModule(type, callBack));
    }

    @JSMethod
    public void headSet(@Param(value = "data") String data, JSCallback callBack) {
        // Same pattern as pptTypeSet, using JSHeadSetModule for the data string.
        L.d("jsData:headSet--->" + data);
        EventBus.getDefault().post(new JSHeadSetModule(data, callBack));
    }

}
