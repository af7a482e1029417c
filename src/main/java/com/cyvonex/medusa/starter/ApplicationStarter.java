package com.cyvonex.medusa.starter;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import cn.com.cyvonex.medusa.annotation.Start;
import unnamed.AppCallbackDispatcher;
import unnamed.Logger3;

/**
 * Runs the modules' application proxies (classes named with {@link Start}): the table below is the
 * one the start-up framework's processor would generate, one line per proxy in the build. The app's
 * start-up calls {@link #start(Application)} once; each proxy then hears onCreate and, through
 * {@link AppCallbackDispatcher}, the memory and configuration calls.
 */
public final class ApplicationStarter {
    private static final String TAG = "ApplicationStarter";

    static final List<Class<? extends ApplicationLifecycleCallbacks>> PROXIES = new ArrayList<>();

    static {
        PROXIES.add(com.cyvonex.vipenglish.calendar.CalendarApplicationProxy.class);
        PROXIES.add(com.cyvonex.app.upgrade.UpgradeApplicationProxy.class);
        PROXIES.add(com.cyvonex.app.ppt.PPTApplicationProxy.class);
    }

    private ApplicationStarter() {
    }

    public static void start(Application application) {
        for (Class<? extends ApplicationLifecycleCallbacks> type : PROXIES) {
            final ApplicationLifecycleCallbacks proxy;
            try {
                proxy = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                Logger3.error(TAG, "cannot create " + type.getName() + ": " + e);
                continue;
            }
            Start start = type.getAnnotation(Start.class);
            Logger3.info(TAG, "start " + (start != null ? start.name() : type.getName()));
            proxy.onCreate(application);
            AppCallbackDispatcher.register(new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    proxy.onTrimMemory(level);
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    proxy.onConfigurationChanged(newConfig);
                }

                @Override
                public void onLowMemory() {
                    proxy.onLowMemory();
                }
            });
        }
    }
}
