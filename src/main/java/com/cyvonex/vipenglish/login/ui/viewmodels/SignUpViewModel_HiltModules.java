/*
 * KeyModule is installed in the activity-retained component and BindsModule in the view-model
 * component. The list of allowed keys is therefore available across the retained scope, while
 * SignUpViewModel itself is only created inside a view-model scope. The two modules connect only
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
 * The Hilt modules of SignUpViewModel: its key in the set of view models Hilt may create, and its binding
 * in the view-model map under the same key.
 */
@OriginatingElement(
    topLevelClass = SignUpViewModel.class
)
public final class SignUpViewModel_HiltModules {
  /**
   * A holder of the nested modules; the private constructor stops instances.
   */
  private SignUpViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Only maps SignUpViewModel to ViewModel and adds no code. The key must equal the string in
     * KeyModule and the class's full name, or the Hilt factory will not find this entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.cyvonex.vipenglish.login.ui.viewmodels.SignUpViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SignUpViewModel vm);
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
      return "com.cyvonex.vipenglish.login.ui.viewmodels.SignUpViewModel";
    }
  }
}
