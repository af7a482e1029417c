/*
 * Forwards progress display commands from pages to EventBus. show and update parse the info JSON
 * into a VEProgressBean and post it, and dismiss posts a VEProgressEvent. show and update post the
 * same event type, so a subscriber cannot tell them apart by type.
 */
package com.cyvonex.vipenglish.web.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.vipenglish.media.bean.VEProgressBean;
import com.cyvonex.vipenglish.web.bean.VEProgressEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.JsonParser;

@Keep
@Module(name = "veProgress", forWebView = true, forWeex = false)
public class VEProgress extends HyperModule {

    /**
     * 显示进度
     */
    @JSMethod
    public void show(@Param("info") String info) {
        VEProgressBean veProgressBean = JsonParser.parse(VEProgressBean.class, info);
        // Missing or unparseable info still posts an empty bean rather than nothing.
        if (veProgressBean == null) {
            veProgressBean = new VEProgressBean();
        }
        EventBus.getDefault().post(veProgressBean);
    }

    /**
     * 更新进度
     */
    @JSMethod
    public void update(@Param("info") String info) {
        VEProgressBean veProgressBean = JsonParser.parse(VEProgressBean.class, info);
        // As in show, a failed parse still posts a default bean.
        if (veProgressBean == null) {
            veProgressBean = new VEProgressBean();
        }
        EventBus.getDefault().post(veProgressBean);
    }

    /**
     * 关闭进度
     */
    @JSMethod
    public void dismiss() {
        EventBus.getDefault().post(new VEProgressEvent(1));
    }
}
