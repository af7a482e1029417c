/*
 * Declares the ActivityComponent entry point through which Hilt injects the members of a
 * OneLoginActivity, passed to its single method.
 */
package com.cyvonex.vipenglish.login.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = OneLoginActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface OneLoginActivity_GeneratedInjector {
    void injectOneLoginActivity(OneLoginActivity oneLoginActivity);
}
