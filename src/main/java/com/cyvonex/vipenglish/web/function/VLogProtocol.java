/*
 * Bridge methods that H5 pages call under the vlog module name. None of them acts directly: each
 * one packs its arguments into a bean and posts it on the default EventBus, where a subscriber
 * drives the vlog view. config and remove share VLogBean and differ only by code, 0 to set up and
 * 1 to tear down.
 */
package com.cyvonex.vipenglish.web.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.vipenglish.h5media.bean.VLogBean;
import com.cyvonex.vipenglish.web.bean.VLogAnimation;

import org.greenrobot.eventbus.EventBus;

import unnamed.Logger3;
import unnamed.JsonParser;

/**
 * 写给 H5调用
 */
@Module(forWebView = true, forWeex = false, name = "vlog")
@Keep
public class VLogProtocol extends HyperModule {
    private static final String TAG = "VLogProtocol";

    @JSMethod
    public void config(@Param(value = "videoUrl") String videoUrl,
                       @Param(value = "srtUrls") String srtUrls,
                       @Param(value = "top") float top,
                       @Param(value = "videoOrientation") int videoOrientation,
                       @Param(value = "isFirst") boolean isFirst,
                       @Param(value = "coverImgUrl") String coverImgUrl) {
        Logger3.log(TAG, "videoUrl:" + videoUrl);

        VLogBean vLogBean = new VLogBean();
        vLogBean.code = 0;
        vLogBean.videoUrl = videoUrl;
        vLogBean.srtUrls = srtUrls;
        vLogBean.top = top;
        vLogBean.videoOrientation = videoOrientation;
        vLogBean.isFirst = isFirst;
        vLogBean.coverImgUrl = coverImgUrl;
        // Only the URL is logged above; every other field reaches subscribers exactly as the page
        // passed it.
        EventBus.getDefault().post(vLogBean);
    }

    @JSMethod
    public void remove() {
        Logger3.log(TAG, "vlog remove:");
        VLogBean vLogBean = new VLogBean();
        // Code 1 marks a removal, and all other fields keep their defaults, so only the code
        // carries meaning.
        vLogBean.code = 1;
        EventBus.getDefault().post(vLogBean);
    }

    @JSMethod
    public void showAnim(@Param(value = "info") String info) {
        VLogAnimation vLogAnimation = JsonParser.fromJson(VLogAnimation.class, info);
        // When parsing yields null, a default VLogAnimation is posted instead, so the call still
        // produces an event.
        if (vLogAnimation == null) {
            vLogAnimation = new VLogAnimation();
        }
        EventBus.getDefault().post(vLogAnimation);
    }
}
