/*
 * Registers EnvironmentConfig with EnvironmentManager under "playback_1vn", then selects an
 * environment from AppEnvironment's value. This must run before
 * PlaybackClient.requestPlaybackData, which looks up the URL under that key.
 */
package cn.com.cyvonex.openplayback.net.common;

import android.content.Context;

import cn.com.cyvonex.openplayback.net.env.EnvironmentManager;

import unnamed.AppEnvironment;

/**
 * 回放版，网络请求模块初始化配置类
 */
public class PlaybackInitializer {

    /**
     * 回放版网络请求入口初始化
     */
    public static void init(Context context) {
        // 网络请求模块初始化
        EnvironmentManager.getInstance().registerResolver("playback_1vn", new EnvironmentConfig());
        // Substring checks run in order, so a value containing both "pre" and "stage" selects
        // "pre". Anything matching neither selects "online".
        if(AppEnvironment.INSTANCE.getEnvironment().contains("pre")) {
            setEnvironment("pre");
        }else if(AppEnvironment.INSTANCE.getEnvironment().contains("stage")) {
            setEnvironment("stage");
        }else {
            setEnvironment("online");
        }

    }

    public static void setEnvironment(String environment){
        // Goes straight to EnvironmentManager, so calling it later switches the URL that later
        // requests use.
        EnvironmentManager.getInstance().setEnvironment(environment);
    }


}
