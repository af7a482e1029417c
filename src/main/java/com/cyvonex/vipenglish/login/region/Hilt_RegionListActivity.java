/*
 * Base activity that sets up Hilt injection for the region list screen. Each constructor registers
 * a listener that injects once a context is available. The component manager is created lazily
 * under a lock. The default ViewModel factory is wrapped so Hilt can provide ViewModels. Injection
 * casts the component to RegionListActivity_GeneratedInjector and passes this activity, cast to
 * RegionListActivity.
 */
package com.cyvonex.vipenglish.login.region;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import unnamed.ActivityUnwrapper;

public abstract class Hilt_RegionListActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked null check in componentManager() sees a fully published manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Makes sure injection runs at most once per instance, even if the context-available callback
   * fires again.
   */
  public boolean injected = false;

  public Hilt_RegionListActivity() {
    super();
    registerContextListener();
  }

  public Hilt_RegionListActivity(int layoutResId) {
    super(layoutResId);
    registerContextListener();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Creates the component manager; called once, lazily, from {@link #componentManager()}.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second check inside the lock stops two threads that both saw null from each creating
        // a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory rather than replacing it, so the activity's standard factory is
    // passed in alongside the Hilt one.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final void registerContextListener() {
    // ComponentActivity fires this during onCreate, so fields are injected before subclass code
    // that runs after super.onCreate.
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  public void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so a second callback skips injection even while the
      // first is still running.
      injected = true;
      ((RegionListActivity_GeneratedInjector) generatedComponent()).injectRegionListActivity((RegionListActivity) ActivityUnwrapper.unsafeCast(this));
    }
  }
}
