/*
 * Empty holder whose Hilt aggregated-deps annotation installs the named key module into the
 * activity-retained component.
 */
package unnamed;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.cyvonex.vipenglish.login.ui.viewmodels.ForgetViewModel_HiltModules.KeyModule"
)
public class ForgetViewModelAggregatedDeps {
}
