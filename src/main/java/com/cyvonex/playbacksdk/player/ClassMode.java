/*
 * The kind of class being replayed, normal or open; it is passed in PlaybackConfig.
 */
package com.cyvonex.playbacksdk.player;

public enum ClassMode {
    NORMAL_CLASS, OPEN_CLASS
}
