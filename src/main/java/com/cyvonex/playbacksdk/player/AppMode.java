/*
 * The app the replay runs in, student or parent; it is set through PlaybackConfig.
 */
package com.cyvonex.playbacksdk.player;

public enum AppMode {
    STUDENT, PARENT
}
