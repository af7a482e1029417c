/*
 * Entry-point interface whose single method injects a BaseApplication. AppComponent implements it,
 * and Hilt_BaseApplication.hiltInternalInject casts the component to this type to call it.
 */
package com.cyvonex.vipenglish.application;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(
        topLevelClass = BaseApplication.class
)
@GeneratedEntryPoint
public interface BaseApplication_GeneratedInjector {
    void injectBaseApplication(BaseApplication baseApplication);
}
