/*
 * An entry point in the activity component through which the generated component injects a
 * PrivacyActivity. Hilt_PrivacyActivity casts its component to this type.
 */
package com.cyvonex.vipenglish.welcome;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(

        topLevelClass = PrivacyActivity.class

)

@GeneratedEntryPoint

@InstallIn(ActivityComponent.class)

public interface PrivacyActivity_GeneratedInjector {
    void injectPrivacyActivity(PrivacyActivity privacyActivity);
}
