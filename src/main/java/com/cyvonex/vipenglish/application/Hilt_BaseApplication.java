/*
 * Base class of BaseApplication that owns the application-wide dependency component. A supplier
 * builds the component around an ApplicationContextModule wrapping this application, and
 * componentManager() and generatedComponent() expose it. onCreate injects the application once
 * before MultiDexApplication.onCreate runs. AppStateInfo begin and end markers wrap both onCreate
 * and attachBaseContext.
 */
package com.cyvonex.vipenglish.application;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import com.rennoria.sdk.agent.engine.external.AppStateInfo;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import unnamed.ActivityUnwrapper;
import unnamed.ApplicationContextModule;
import unnamed.LazyComponentManager;

abstract class Hilt_BaseApplication extends MultiDexApplication implements GeneratedComponentManagerHolder {
    /**
     * The supplier is handed to LazyComponentManager rather than called here. It passes
     * Hilt_BaseApplication.this, so the component's application context is this object.
     */
    private final LazyComponentManager componentManager = new LazyComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return HiltApplicationComponents.builder().setApplicationContextModule(new ApplicationContextModule(Hilt_BaseApplication.this)).build();
        }
    });
    private boolean injected = false;

    public Hilt_BaseApplication() {
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void hiltInternalInject() {
        // The flag turns repeat calls into no-ops. The cast needs the built component to implement
        // BaseApplication_GeneratedInjector, as AppComponent does, and the unwrapped object must
        // be a BaseApplication or a ClassCastException is thrown.
        if (!injected) {
            injected = true;
            ((BaseApplication_GeneratedInjector) generatedComponent()).injectBaseApplication(((BaseApplication) ActivityUnwrapper.unwrap( this)));
        }
    }

    @Override
    @CallSuper
    public void onCreate() {
        AppStateInfo.onCreateAppBegin(this.getClass().getName());
        // Injection runs before super.onCreate(), so the application is already injected when the
        // rest of the onCreate chain runs.
        hiltInternalInject();
        super.onCreate();
        AppStateInfo.onCreateAppEnd(this.getClass().getName());
    }

    @Override
    public final LazyComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public void attachBaseContext(Context context) {
        AppStateInfo.attachBaseContextBegin(this, context);
        super.attachBaseContext(context);
        AppStateInfo.attachBaseContextEnd();
    }
}
