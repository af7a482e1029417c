/*
 * Registers SplashViewModel with Hilt's ViewModel lookup in two parts. KeySetModule adds the class
 * name to the key set in the activity-retained component, and BindingModule maps that same name to
 * the instance in the ViewModel component. Both string keys must match exactly for the ViewModel
 * to be found.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import com.cyvonex.vipenglish.splash.SplashViewModel;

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
 * The generated Hilt modules for com.cyvonex.vipenglish.splash.SplashViewModel
 */
@OriginatingElement(
    topLevelClass = SplashViewModel.class
)
public final class SplashViewModelModule {
  /**
   * Private constructor, since only the nested modules are used.
   */
  private SplashViewModelModule() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeySetModule {
    private KeySetModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.cyvonex.vipenglish.splash.SplashViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindingModule {
    private BindingModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvonex.vipenglish.splash.SplashViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindSplashViewModel(SplashViewModel splashViewModel);
  }
}
