/*
 * Inflates the vk_danmaku layout through the instrumentation wrapper and casts the result to
 * AEDanmakuView, so that layout's root element must be an AEDanmakuView or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.appengine.danmakuService.AEDanmakuView;
import com.cyvonex.task.module_danmaku.R;

/**
 * 功能：AEDanmakuView 构造器
 */

@Instrumented
public class DanmakuViewFactory {

    @SuppressLint("InflateParams")
    public static AEDanmakuView inflateDanmakuView(final Context context) {
        return (AEDanmakuView) XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_danmaku, null, false);
    }

    /**
     * The arguments mirror LayoutInflater's, with root supplied and attach set to false, so the
     * caller must add the returned view to a parent itself.
     */
    public static AEDanmakuView inflateDanmakuView(final Context context, final ViewGroup root) {
        return (AEDanmakuView) XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_danmaku, root, false);
    }
}
