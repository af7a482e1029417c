/*
 * Sets up the SDK for the app and hands out players. init stores the application context, sets up
 * the cache manager, registers the replay hybrid module, turns on WebView debugging if requested,
 * and loads the ijk native libraries with their logging silenced. getPlaybackPlayer builds a new
 * PlaybackPlayer from the given config on every call.
 */
package com.cyvonex.playbacksdk.outer;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.playbacksdk.cache.PlaybackCacheManager;
import com.cyvonex.playbacksdk.hybrid.ReplayModule;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.player.PlaybackPlayer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@Keep
public class PlaybackSdk {

    /**
     * Null until init runs. Each init call overwrites it with the application context, not the
     * Application object passed in.
     */
    public static Context context;

    public static IPlaybackPlayer getPlaybackPlayer(PlaybackConfig playbackConfig) {
        return new PlaybackPlayer(playbackConfig);
    }

    public static void init(Application application, boolean isDebuggable) {
        context = application.getApplicationContext();
        PlaybackCacheManager.getInstance().init(application);
        initHybrid(application);
        //对应用内所有webview开启调试功能
        if (isDebuggable && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);

    }

    private static void initHybrid(Application application) {
        HyperEngine.register(ReplayModule.class);
    }

}
