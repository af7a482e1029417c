/*
 * Declares the ActivityComponent entry point that injects a SignInActivity;
 * Hilt_SignInActivity.injectMembers casts its component to this type to call it.
 */
package com.cyvonex.vipenglish.login.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = SignInActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface SignInActivity_GeneratedInjector {
    void injectSignInActivity(SignInActivity signInActivity);
}
