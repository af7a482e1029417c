/*
 * PlayBack posts one constant per JS method; PlaybackPresenter acts on all of them but config.
 */
package com.cyvonex.aiplayback.ui.bean;

/**
 * What the replay page asks of the native side: its configuration (background) and control of
 * the replay video.
 */
public enum PlayBackJsType {
    config, play, pause, resume, seek, stop
}
