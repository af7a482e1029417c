package unnamed;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * A generated class containing metadata for internal use by Hilt.
 *
 * <p>AGG[components="dagger.hilt.android.components.ActivityComponent",entryPoints="com.cyvonex.vipenglish.splash.SplashActivity_GeneratedInjector"]
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.cyvonex.vipenglish.splash.SplashActivity_GeneratedInjector"
)
public class SplashActivityAggregatedDeps {
}
