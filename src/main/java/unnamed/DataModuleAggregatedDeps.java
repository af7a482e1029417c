package unnamed;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * A generated class containing metadata for internal use by Hilt.
 *
 * <p>AGG[components="dagger.hilt.components.SingletonComponent",modules="com.cyvonex.vipenglish.account.di.DataModule"]
 */
@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.cyvonex.vipenglish.account.di.DataModule"
)
public class DataModuleAggregatedDeps {
}
