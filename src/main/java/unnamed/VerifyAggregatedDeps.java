/*
 * Hilt aggregation metadata that installs the verify view model's key module into the
 * activity-retained component.
 */
package unnamed;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules =
        "com.cyvonex.vipenglish.login.ui.viewmodels.VerifyViewModel_HiltModules.KeyModule")
public class VerifyAggregatedDeps {}
