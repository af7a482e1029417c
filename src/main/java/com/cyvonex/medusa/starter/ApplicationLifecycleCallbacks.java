/*
 * Implemented by a module's application proxy. ApplicationStarter calls onCreate once at start and
 * relays the other three calls through a ComponentCallbacks2.
 */
package com.cyvonex.medusa.starter;

import android.app.Application;
import android.content.res.Configuration;

/**
 * A module's share of the Application lifecycle, relayed by the start-up framework.
 */
public interface ApplicationLifecycleCallbacks {

    void onCreate(Application application);

    void onTrimMemory(int level);

    void onLowMemory();

    void onConfigurationChanged(Configuration config);
}
