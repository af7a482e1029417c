/*
 * Hilt entry point, installed in the activity component, declaring the single method through which
 * a SplashActivity instance receives its injected members.
 */
package com.cyvonex.vipenglish.splash;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(
    topLevelClass = SplashActivity.class
)
@GeneratedEntryPoint
public abstract interface SplashActivity_GeneratedInjector
{
  public abstract void injectSplashActivity(SplashActivity splashActivity);
}
