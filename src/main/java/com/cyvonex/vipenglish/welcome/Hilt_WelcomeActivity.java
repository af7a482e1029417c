/*
 * Base activity that injects WelcomeActivity's dependencies through a lazily built Hilt component.
 * The constructor registers a context-available listener, so injection runs when the activity gets
 * its context, not during construction. The component manager is built on first use under a lock
 * and then shared by all later calls. The view-model factory is wrapped so Hilt can also supply
 * view models.
 */
package com.cyvonex.vipenglish.welcome;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import unnamed.ActivityUnwrapper;

public abstract class Hilt_WelcomeActivity extends ComponentActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the unlocked null check in getComponentManager sees a fully built instance.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_WelcomeActivity() {
    _initHiltInternal();
  }

  public final void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  // Lazily creates the component manager using double-checked locking.
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  // Injects dependencies only once, when a context first becomes available.
  public void inject() {
    if (!injected) {
      // Set before the injector call, so a later context callback does nothing.
      injected = true;
      ((WelcomeActivity_GeneratedInjector) generatedComponent()).injectWelcomeActivity((WelcomeActivity) ActivityUnwrapper.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt-injected view models are created through the component,
    // with the default used for others.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
