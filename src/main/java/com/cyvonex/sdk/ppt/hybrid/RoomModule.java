/*
 * Bridges the courseware web page's room.invoke calls onto the EventBus, carrying the JS callback
 * so a subscriber can answer the page later.
 */
package com.cyvonex.sdk.ppt.hybrid;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.sdk.ppt.model.JsMessageEvent;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The JS module "room" of the live courseware page: {@code room.invoke({type, id, content,
 * message}, callback)} reaches the room's courseware player (as a {@link JsMessageEvent} on the
 * EventBus), which answers through the callback. The player talks back with
 * {@code room/invoke} on the page.
 */
@Module(name = "room", forWebView = true)
@Keep
public class RoomModule extends HyperModule {

    @JSMethod
    public void invoke(@Param("type") String type, @Param("id") String id, @Param("content") String content,
                       @Param("message") String message, JSCallback callback) {
        // Posting returns at once; the callback is not invoked here, so the page hears back only
        // if a subscriber uses it.
        EventBus.getDefault().post(new JsMessageEvent(type, id, content, message, callback));
    }
}
