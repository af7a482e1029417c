/*
 * Exposes six methods to the page under the module name playback. Each one builds a PlayBackData
 * of the matching type, copies the call's arguments into it and posts it on the default EventBus.
 * The page gets no return value; whatever subscribes decides what to do.
 */
package com.cyvonex.aiplayback.ui.bean;

import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.aiplayback.webmedia.bean.PBBackground;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * JS module "playback" of the AI replay page: each call becomes a PlayBackData event for the
 * replay screen.
 */
@Module(name = "playback", forWebView = true)
public class PlayBack extends HyperModule {

    @JSMethod
    public void config(@Param("background") JSONObject background) {
        PlayBackData data = new PlayBackData(PlayBackJsType.config);
        if (background != null) {
            data.background = new Gson().fromJson(background.toString(), PBBackground.class);
        }
        EventBus.getDefault().post(data);
    }

    @JSMethod
    public void play(@Param("url") String url, @Param("time") double time) {
        PlayBackData data = new PlayBackData(PlayBackJsType.play);
        data.url = url;
        data.time = time;
        EventBus.getDefault().post(data);
    }

    @JSMethod
    public void pause() {
        EventBus.getDefault().post(new PlayBackData(PlayBackJsType.pause));
    }

    @JSMethod
    public void resume() {
        EventBus.getDefault().post(new PlayBackData(PlayBackJsType.resume));
    }

    @JSMethod
    public void seek(@Param("time") double time) {
        PlayBackData data = new PlayBackData(PlayBackJsType.seek);
        data.time = time;
        EventBus.getDefault().post(data);
    }

    @JSMethod
    public void stop() {
        EventBus.getDefault().post(new PlayBackData(PlayBackJsType.stop));
    }
}
