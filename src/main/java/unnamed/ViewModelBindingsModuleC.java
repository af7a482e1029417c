/*
 * Registers WelcomeViewModel with Hilt through two nested modules that share one string key. The
 * key module adds the class name to the activity-retained key set, and the binds module maps that
 * same name to the injected WelcomeViewModel in the view model component. The two strings must
 * match exactly.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import com.cyvonex.vipenglish.welcome.WelcomeViewModel;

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
 * The Hilt modules of WelcomeViewModel: the key module (which view models Hilt may create) and the binds
 * module (the view model under that key).
 */
@OriginatingElement(
    topLevelClass = WelcomeViewModel.class
)
public final class ViewModelBindingsModuleC {
  private ViewModelBindingsModuleC() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindsModuleC {
    private ViewModelBindsModuleC() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvonex.vipenglish.welcome.WelcomeViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(WelcomeViewModel vm);
  }

  /**
   * WelcomeViewModel_HiltModules_KeyModule_ProvideFactory gets its key by calling this module's
   * provide().
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ViewModelKeyModuleC {
    private ViewModelKeyModuleC() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the @StringKey of the binds module above.
      return "com.cyvonex.vipenglish.welcome.WelcomeViewModel";
    }
  }
}
