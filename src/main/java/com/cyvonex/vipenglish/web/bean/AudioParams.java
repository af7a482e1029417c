/*
 * Holds an audio URL together with an action code, TYPE_PLAY or TYPE_CANCEL_ALL. Both fields are
 * public and can change after construction.
 */
package com.cyvonex.vipenglish.web.bean;

/**
 * EventBus event from the JS module audio for the page's multi-audio player.
 */
public class AudioParams {
    public static final int TYPE_PLAY = 0;
    public static final int TYPE_CANCEL_ALL = 1;

    public String url;
    public int type;

    public AudioParams(String url, int type) {
        this.url = url;
        this.type = type;
    }
}
