/*
 * Supplies the string key that marks the region view model in Hilt's view-model key set.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class RegionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    public static String provide() {
        return ProviderHelper.keyOf(ViewModelBindingsModuleB.ViewModelKeyModuleB.provide());
    }

    @Override
    public String get() {
        // Delegates to provide on every call, so each get returns ProviderHelper.keyOf of the
        // module's value.
        return provide();
    }
}
