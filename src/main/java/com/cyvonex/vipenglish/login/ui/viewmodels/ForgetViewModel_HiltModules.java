/*
 * KeyModule is installed in the activity-retained component and BindsModule in the view-model
 * component. The list of allowed keys is therefore available across the retained scope, while
 * ForgetViewModel itself is only created inside a view-model scope. The two modules connect only
 * through the class-name string they share.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The Hilt modules of ForgetViewModel: its key in the set of view models Hilt may create, and its binding
 * in the view-model map under the same key.
 */
@OriginatingElement(
    topLevelClass = ForgetViewModel.class
)
public final class ForgetViewModel_HiltModules {
  /**
   * A holder of the nested modules; the private constructor stops instances.
   */
  private ForgetViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Only maps ForgetViewModel to ViewModel and adds no code. The key must equal the string in
     * KeyModule and the class's full name, or the Hilt factory will not find this entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.cyvonex.vipenglish.login.ui.viewmodels.ForgetViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ForgetViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // The same name as BindsModule's key; only the name is listed here and no instance is made.
      return "com.cyvonex.vipenglish.login.ui.viewmodels.ForgetViewModel";
    }
  }
}
