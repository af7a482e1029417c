/*
 * Hilt entry point in the activity component. Hilt_RegionListActivity casts its component to this
 * interface and calls the method to inject a RegionListActivity's dependencies.
 */
package com.cyvonex.vipenglish.login.region;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = RegionListActivity.class
)
public interface RegionListActivity_GeneratedInjector {
  void injectRegionListActivity(RegionListActivity regionListActivity);
}
