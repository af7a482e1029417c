/*
 * Each constant carries a lowercase id; LOAD has per-part LOAD_PPT and LOAD_VIDEO, each with its
 * own success and fail variant.
 */
package com.cyvonex.app.playback.qualitydata.eventenum;

/**
 * Replay quality events, by their reported id.
 */
public enum Event {
    LOAD("load"),
    PLAY("play"),
    PAUSE("pause"),
    DRAG("drag"),
    EXIT("exit"),
    LOAD_PPT("load_ppt"),
    LOAD_PPT_SUCCESS("load_ppt_success"),
    LOAD_PPT_FAIL("load_ppt_fail"),
    LOAD_VIDEO("load_video"),
    LOAD_VIDEO_SUCCESS("load_video_success"),
    LOAD_VIDEO_FAIL("load_video_fail"),
    LOAD_SUCCESS("load_success"),
    LOAD_FAIL("load_fail"),
    BUFFER_END("buffer_end");

    /**
     * The id that is reported, which differs from name() in case, e.g. LOAD_PPT_SUCCESS carries
     * "load_ppt_success".
     */
    public final String event;

    Event(String event) {
        this.event = event;
    }
}
