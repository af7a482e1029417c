/*
 * Registers RegionViewModel with Hilt through two nested modules that share one string key. The
 * key module adds the class name to the activity-retained key set, and the binds module maps that
 * same name to the injected RegionViewModel in the view model component. Both strings must match
 * exactly, or the view model cannot be created.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import com.cyvonex.vipenglish.login.region.RegionViewModel;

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
 * The Hilt modules of RegionViewModel: the key module (which view models Hilt may create) and the binds
 * module (the view model under that key).
 */
@OriginatingElement(
    topLevelClass = RegionViewModel.class
)
public final class ViewModelBindingsModuleB {
  private ViewModelBindingsModuleB() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class ViewModelBindsModuleB {
    private ViewModelBindsModuleB() {
    }

    @Binds
    @IntoMap
    @StringKey("com.cyvonex.vipenglish.login.region.RegionViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(RegionViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class ViewModelKeyModuleB {
    private ViewModelKeyModuleB() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the @StringKey of the binds module above, character for character.
      return "com.cyvonex.vipenglish.login.region.RegionViewModel";
    }
  }
}
