/*
 * Turns WebView page calls into app actions; forWeex is false, so Weex pages do not get this
 * module. Orientation changes and close requests are posted on the default EventBus for its
 * subscribers. Routes go to UrlRouter.navigate, heartbeats are posted as events, and toasts are
 * shown directly.
 */
package com.cyvonex.vipenglish.commonbus.bean.hyper;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.vipenglish.web.bean.CloseBean;
import com.cyvonex.vipenglish.web.bean.Orientation;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppContextHolder;
import unnamed.ToastUtils;
import unnamed.UrlRouter;

@com.cyvonex.libs.hyper.Module(
        name = "ipadcommon",
        forWeex = false,
        forWebView = true
)
@Keep
public class Ipadcommon extends HyperModule {

    @JSMethod
    public void changeDeviceOrientation(@Param("orientation") int orientation, JSCallback jsCallback) {
        EventBus.getDefault().post(new Orientation(orientation));
    }

    @JSMethod
    public void close(JSCallback jsCallback) {
        EventBus.getDefault().post(new CloseBean());
    }

    @JSMethod
    public void ipadRouter(@Param("route") String route, JSCallback jsCallback) {
        UrlRouter.navigate(route);
    }

    @JSMethod
    public void postHeartbeat(@Param("reftest") String test) {
        // The prefix marks the heartbeat as coming from the page; a null value yields "from
        // h5:null".
        EventBus.getDefault().post(new Heartbeat("from h5:" + test));
    }

    @JSMethod
    public void toast(@Param("msg") String msg) {
        // Uses the context from AppContextHolder instead of the module's own getContext().
        ToastUtils.showToast(AppContextHolder.getContext(), msg);
    }

}
