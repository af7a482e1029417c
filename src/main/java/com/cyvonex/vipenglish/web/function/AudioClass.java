/*
 * Exposes an audio module to web pages. Each JS-callable method turns a call into an event object,
 * posts it on EventBus's default bus and returns at once with no callback. Single-player commands
 * travel as VideoParams with code set, plus the one field that command needs. The multi-track
 * commands use AudioParams instead. Playback is done by whatever subscriber handles these events,
 * so a call has no effect if none is registered.
 */
package com.cyvonex.vipenglish.web.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.study.baseelement.VideoParamType;
import com.cyvonex.vipenglish.web.bean.AudioParams;
import com.cyvonex.vipenglish.web.bean.VideoParams;

import org.greenrobot.eventbus.EventBus;

@Keep
@Module(name = "audio", forWebView = true, forWeex = false)
public class AudioClass extends HyperModule {

    /**
     * 关闭播放器
     */
    @JSMethod
    public void cancel () {
        // A fresh instance is built on each call with only code set, so urls and rates stay at
        // their defaults.
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioCancel);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void multiCancelAll () {
        // The url is null because the cancel-all command names no track.
        EventBus.getDefault().post(new AudioParams(null, AudioParams.TYPE_CANCEL_ALL));
    }

    @JSMethod
    public void multiPlay (String url) {
        EventBus.getDefault().post(new AudioParams(url, AudioParams.TYPE_PLAY));
    }

    @JSMethod
    public void pause () {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioPause);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void play () {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioPlay);
        EventBus.getDefault().post(videoParams);
    }

    @JSMethod
    public void rate (@Param("rate") float rate) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.audioRate);
        // Only audioRate is set, not videoRate, so the receiver must read audioRate for this code.
        videoParams.setAudioRate(rate);
        EventBus.getDefault().post(videoParams);
    }

    /**
     * 设置url
     */
    @JSMethod
    public void setUrl (@Param("url") String url, @Param("autoPlay") boolean autoPlay) {
        VideoParams videoParams = new VideoParams();
        videoParams.setCode(VideoParamType.setaudioUrl);
        // autoPlay travels in audioAutoPlay next to the url, letting the receiver decide in one
        // event whether to start playback.
        videoParams.setAudioAutoPlay(autoPlay);
        videoParams.setAudioUrl(url);
        EventBus.getDefault().post(videoParams);
    }
}
