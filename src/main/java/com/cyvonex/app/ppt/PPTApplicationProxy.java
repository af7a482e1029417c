/*
 * When the application is created, registers a listener with SpaceManager. On each space change,
 * the listener stores in SpaceStore the value that SpaceNames.resolve derives from the current
 * stored value and the changed key. The trim-memory, low-memory and configuration callbacks do
 * nothing.
 */
package com.cyvonex.app.ppt;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.preferences.iinterface.SpaceListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import unnamed.SpaceManager;
import unnamed.SpaceNames;
import unnamed.SpaceStore;

/**
 * 应用代理
 */
@Start(name = "MPPT")
public class PPTApplicationProxy implements ApplicationLifecycleCallbacks {

    @Override
    public void onCreate(Application application) {
        SpaceListener spaceListener = new SpaceListener() {
            @Override
            public void onSpaceChanged(String key) {
                // The value is read before it is written, so each result builds on the previous
                // stored value.
                SpaceStore.setValue(SpaceNames.resolve(SpaceStore.getValue(), key));
            }
        };
        SpaceManager.getInstance().addListener(spaceListener);
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

}
