package com.cyvonex.vipenglish.welcome;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = WelcomeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WelcomeActivity_GeneratedInjector {
    /**
     * The activity component implements this method; Hilt_WelcomeActivity calls it once through
     * generatedComponent().
     */
    void injectWelcomeActivity(WelcomeActivity welcomeActivity);
}
