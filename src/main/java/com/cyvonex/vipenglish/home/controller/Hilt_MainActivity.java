/*
 * Supplies MainActivity's dependency injection through Hilt. The constructor registers a
 * context-available listener, and that listener calls inject the first time the activity has a
 * Context. inject takes the activity component from a lazily built ActivityComponentManager and
 * hands the unwrapped MainActivity to its injector. The default ViewModel factory is wrapped by
 * Hilt's activity factory, so ViewModels can receive injected values.
 */
package com.cyvonex.vipenglish.home.controller;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import unnamed.ActivityUnwrapper;
import unnamed.BasePresenter;

abstract class Hilt_MainActivity<I extends MVPBaseInter, P extends BasePresenter<I>> extends MVPBaseActivity<I, P> implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked lazy creation in componentManager publishes a fully built
     * manager to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Keeps the superclass factory as the fallback inside Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public Hilt_MainActivity() {
        registerContextListener();
    }

    public final void registerContextListener() {
        // Injection waits for this callback because the component cannot be built before the
        // activity has a Context.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_MainActivity.this.inject();
            }
        });
    }

    public void inject() {
        // The flag makes injection run at most once, even if the listener fires again.
        if (!this.injected) {
            this.injected = true;
            ((MainActivity_GeneratedInjector) generatedComponent()).injectMainActivity((MainActivity) ActivityUnwrapper.unwrap(this));
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Checks before and again inside the lock, so only one manager is created when several
        // threads race.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
