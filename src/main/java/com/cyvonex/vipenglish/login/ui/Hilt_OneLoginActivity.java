/*
 * Hooks Hilt injection into the activity's lifecycle. Each constructor registers a
 * context-available listener, and the listener calls injectMembers. That looks up the activity
 * component through componentManager(), which creates the manager lazily under lock, and passes
 * the unwrapped activity to its injector. The default ViewModel factory is also routed through
 * Hilt.
 */
package com.cyvonex.vipenglish.login.ui;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import unnamed.ActivityUnwrapper;

/**
 * Base that OneLoginActivity extends so Hilt can inject it; members are injected once, as soon as a
 * context is available, before onCreate runs.
 */
public abstract class Hilt_OneLoginActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked null check in componentManager() sees a fully built manager written
     * by another thread.
     */
    public volatile ActivityComponentManager activityComponentManager;
    /**
     * Only componentManager() locks on this object.
     */
    public final Object lock;
    /**
     * Set before injection starts, so injectMembers runs the injector at most once per instance.
     */
    public boolean injected;

    public Hilt_OneLoginActivity() {
        this.lock = new Object();
        this.injected = false;
        // Registered in both constructors so injection is hooked up whichever constructor a
        // subclass chooses.
        this.registerContextListener();
    }

    public Hilt_OneLoginActivity(int layoutId) {
        // ComponentActivity sets this layout as the content view on its own.
        super(layoutId);
        this.lock = new Object();
        this.injected = false;
        this.registerContextListener();
    }

    /**
     * Delegates to the component manager, creating it if needed; injectMembers casts the result to
     * the activity's injector.
     */
    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels keyed in Hilt's map are built by Hilt and any
        // others fall back to the default.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Fires on the context-available callback, so injected fields are set before
                // subclass onCreate code reads them.
                Hilt_OneLoginActivity.this.injectMembers();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: at most one manager is ever created, and later calls skip the
        // lock.
        if (this.activityComponentManager == null) {
            synchronized (this.lock) {
                if (this.activityComponentManager == null) {
                    this.activityComponentManager = this.createComponentManager();
                }
            }
        }

        return this.activityComponentManager;
    }

    /**
     * Called once, the first time componentManager() finds no manager.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectMembers() {
        // Guard against a second injection if the callback fires again; the flag is set before
        // injecting, so a failure is not retried.
        if (!this.injected) {
            this.injected = true;
            ((OneLoginActivity_GeneratedInjector)this.generatedComponent()).injectOneLoginActivity((OneLoginActivity) ActivityUnwrapper.unwrap(this));
        }

    }
}
