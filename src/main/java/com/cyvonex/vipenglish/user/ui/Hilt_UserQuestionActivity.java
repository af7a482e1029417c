/*
 * Base activity that performs Hilt field injection for UserQuestionActivity. Both constructors
 * register a context-available listener, so inject runs when the activity's context becomes
 * available. inject casts the lazily created component to UserQuestionActivity_GeneratedInjector
 * and passes it the unwrapped activity. The default ViewModel factory is wrapped by Hilt's, so
 * Hilt view models can be created.
 */
package com.cyvonex.vipenglish.user.ui;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import unnamed.ActivityUnwrapper;

public abstract class Hilt_UserQuestionActivity extends ComponentActivity
  implements GeneratedComponentManagerHolder
{
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Set before the inject call, so a repeated context callback does not inject a second time.
   */
  public boolean injected = false;

  public Hilt_UserQuestionActivity()
  {
    initializeComponentContext();
  }

  public Hilt_UserQuestionActivity(int contentLayoutId) {
    super(contentLayoutId);
    initializeComponentContext();
  }

  public final void initializeComponentContext()
  {
    addOnContextAvailableListener(new OnContextAvailableListener()
    {
      public void onContextAvailable(Context context)
      {
        inject();
      }
    });
  }

  public void inject()
  {
    if (!this.injected) {
      this.injected = true;
      ((UserQuestionActivity_GeneratedInjector)generatedComponent()).injectUserQuestionActivity((UserQuestionActivity) ActivityUnwrapper.unwrap(this));
    }
  }

  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final Object generatedComponent()
  {
    return componentManager().generatedComponent();
  }

  /**
   * This uses double-checked locking on a volatile field, so concurrent first calls still create
   * only one ActivityComponentManager.
   */
  public final ActivityComponentManager componentManager() {
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  /**
   * Overridable hook; componentManager calls it at most once per activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
