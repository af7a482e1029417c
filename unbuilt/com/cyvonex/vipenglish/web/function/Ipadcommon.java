/*
 * Exposes three methods to WebView pages under the module name ipadcommon. Orientation and close
 * calls become events on the default EventBus for subscribers to handle, and route strings go to
 * RouteNavigator; none of the methods invokes its callback.
 */
package com.cyvonex.vipenglish.web.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.vipenglish.web.bean.CloseBean;
import com.cyvonex.vipenglish.web.bean.Orientation;

import org.greenrobot.eventbus.EventBus;

import unnamed.RouteNavigator;

@Module(name = "ipadcommon", forWebView = true, forWeex = false)
@Keep
public class Ipadcommon extends HyperModule {

    @JSMethod
    public void changeDeviceOrientation(@Param("orientation") int orientation, JSCallback callback) {
        // The integer is forwarded unchecked; subscribers decide what each value means.
        EventBus.getDefault().post(new Orientation(orientation));
    }

    @JSMethod
    public void close(JSCallback callback) {
        EventBus.getDefault().post(new CloseBean());
    }

    @JSMethod
    public void ipadRouter(@Param("route") String route, JSCallback callback) {
        RouteNavigator.navigate(route);
    }

}
