package com.cyvonex.playbacksdk.proguard;

/**
 * Marks classes whose names and members are kept unrenamed (Gson models, controllers).
 */
public interface IKeep {
}
