/*
 * Application entry point that runs startup initialization only in the main process. It forwards
 * configuration, low-memory and trim-memory callbacks to AppCallbackDispatcher. It also wraps
 * onCreate and attachBaseContext in AppStateInfo begin and end calls. The superclass
 * Hilt_BaseApplication supplies the dependency component and injects this object.
 */
package com.cyvonex.vipenglish.application;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.rennoria.sdk.agent.engine.external.AppStateInfo;

import dagger.hilt.android.HiltAndroidApp;

import unnamed.ActivityAdapterUtil;
import unnamed.ActivityLogger;
import unnamed.AppCallbackDispatcher;
import unnamed.AppInitializer;
import unnamed.Logger3;
import unnamed.PerformanceMonitor;
import unnamed.ProcessChecker;

/**
 * <p>应用入口，只在主进程中执行启动初始化</p>
 */
@HiltAndroidApp
public class BaseApplication extends Hilt_BaseApplication {
    private static final String TAG = "BaseApplication";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppCallbackDispatcher.dispatchConfigurationChanged(newConfig);
        // A null current activity sends the application to handleNoActivity; otherwise the change
        // is logged twice, around logAppEvent, each time with the new orientation value.
        Activity currentActivity = PerformanceMonitor.getCurrentActivity();
        if (currentActivity != null){
            ActivityLogger.log(currentActivity,"onConfigurationChanged newConfig start:"+ newConfig.orientation);
            ActivityAdapterUtil.logAppEvent("app onConfigurationChanged",this,currentActivity);
            ActivityLogger.log(currentActivity,"onConfigurationChanged newConfig end:"+ newConfig.orientation);
        }else {
            ActivityAdapterUtil.handleNoActivity(this);
        }
    }

    @Override
    public void onCreate() {

        AppStateInfo.onCreateAppBegin(this.getClass().getName());
        // super.onCreate() runs Hilt_BaseApplication.onCreate, which injects this object, so it
        // must come before AppInitializer.init.
        super.onCreate();


        Logger3.i(TAG, "App created.");


        // 非主进程不做初始化
        if (!ProcessChecker.INSTANCE.isMainProcess(this)) {
            Logger3.w(TAG, "App is not the main process.");
            // The end marker is still sent on the early return, so the onCreateAppBegin call above
            // always gets its matching end call.
            AppStateInfo.onCreateAppEnd(this.getClass().getName());
            return;
        }

        AppInitializer.init(this);
        AppStateInfo.onCreateAppEnd(this.getClass().getName());

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppCallbackDispatcher.dispatchLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppCallbackDispatcher.dispatchTrimMemory(level);
    }

    @Override
    public void attachBaseContext(Context context) {
        AppStateInfo.attachBaseContextBegin(this, context);
        super.attachBaseContext(context);
        AppStateInfo.attachBaseContextEnd();
    }
}
