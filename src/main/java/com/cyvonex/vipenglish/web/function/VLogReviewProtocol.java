/*
 * Exposes vlogReview to H5 pages. config posts a VLogReviewBean parsed from the info JSON, and
 * remove posts one with code 1, both on the default EventBus.
 */
package com.cyvonex.vipenglish.web.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.vipenglish.h5media.bean.VLogReviewBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.Logger3;
import unnamed.JsonParser;

/**
 * 写给 H5调用
 */
@Module(forWebView = true, forWeex = false, name = "vlogReview")
@Keep
public class VLogReviewProtocol extends HyperModule {
    private static final String TAG = "VLogProtocol";

    @JSMethod
    public void config(@Param(value = "info") String info) {
        VLogReviewBean vLogReviewBean = JsonParser.fromJson(VLogReviewBean.class, info);
        // A null parse result is replaced by a default bean, so config always posts something.
        if (vLogReviewBean == null) {
            vLogReviewBean = new VLogReviewBean();
        }
        EventBus.getDefault().post(vLogReviewBean);
    }

    @JSMethod
    public void remove() {
        Logger3.log(TAG, "vlog remove:");
        VLogReviewBean vLogReviewBean = new VLogReviewBean();
        // Code 1 is the removal signal, the same value VLogProtocol.remove uses.
        vLogReviewBean.code = 1;
        EventBus.getDefault().post(vLogReviewBean);
    }

}
