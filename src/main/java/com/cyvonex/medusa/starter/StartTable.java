package com.cyvonex.medusa.starter;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.cyvonex.app.ppt.PPTApplicationProxy;
import com.cyvonex.vipenglish.calendar.CalendarApplicationProxy;

import java.util.Arrays;
import java.util.List;

import unnamed.AppCallbackDispatcher;

/**
 * The modules' start-up proxies (classes with {@code @Start}), as the start-up framework's
 * annotation processor would list them: one line per proxy. start() gives each the
 * Application's onCreate and relays the memory and configuration calls to it.
 */
public final class StartTable {

    private StartTable() {
    }

    static List<ApplicationLifecycleCallbacks> proxies() {
        return Arrays.asList(
                new CalendarApplicationProxy(),   // "LCalendar"
                new PPTApplicationProxy());       // "MPPT"
    }

    public static void start(Application application) {
        for (final ApplicationLifecycleCallbacks proxy : proxies()) {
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
