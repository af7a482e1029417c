/*
 * A base activity that injects dependencies into the privacy activity once a context is available.
 * Both constructors register a listener that calls injectActivity. The component manager is
 * created lazily under double-checked locking. Its generated component is cast to the injector
 * interface to inject the unwrapped activity. The default ViewModel factory is wrapped so view
 * models can come from the activity component.
 */
package com.cyvonex.vipenglish.welcome;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import unnamed.ActivityUnwrapper;

public abstract class Hilt_PrivacyActivity extends ComponentActivity implements GeneratedComponentManagerHolder  {

    /**
     * Marked volatile so a manager created inside the lock is fully visible to readers that skip
     * the lock.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so a second context-available callback does not inject the fields
     * again.
     */
    public boolean injected = false;

    public Hilt_PrivacyActivity() {
        super();
        _initHiltInternal();
    }

    public Hilt_PrivacyActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    public final void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Can be overridden to supply a different manager, and is called at most once by
     * componentManager.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public void injectActivity() {
        if (!injected) {
            injected = true;
            ((PrivacyActivity_GeneratedInjector) generatedComponent()).injectPrivacyActivity(
                    (PrivacyActivity) ActivityUnwrapper.unwrap(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }
}
