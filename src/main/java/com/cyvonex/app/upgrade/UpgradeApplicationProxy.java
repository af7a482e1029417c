/*
 * Hooks the upgrade module into the app-start lifecycle under the name held in NAME; every
 * callback is empty, so registering it changes nothing at runtime.
 */
package com.cyvonex.app.upgrade;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

@Start(name = UpgradeApplicationProxy.NAME)
public class UpgradeApplicationProxy implements ApplicationLifecycleCallbacks {

    static final String NAME = "LUpgrade";

    @Override public void onCreate(Application app) {
    }

    @Override public void onLowMemory() {
    }

    @Override public void onTrimMemory(int level) {
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {

    }
}
