/*
 * Page-side data and native runtime state are kept together, so one object can be parsed from the
 * page, filled in by the players, and handed back in IClassCallback's sk* reports. The transient
 * fields are skipped by Java serialization and by Gson. So views and players are never written
 * out, and they are always null in an instance freshly parsed from JSON.
 */
package com.cyvonex.vipenglish.h5media.bean;

import android.view.View;
import android.widget.ImageView;

import com.cyvonex.sdk.yuvplayer.views.GlVideoView;
import com.cyvonex.vipenglish.h5media.player.EmptyPlayer;

/**
 * One in-class media window: the page's fields (mid, type 0 local video / 3 live stream, url,
 * time in seconds, config, videoInfo) and the views and native state the manager keeps for it.
 */
public class Media {
    public int mid;
    public int type;
    public String url;
    /**
     * -1 means no start time was given.
     */
    public float time = -1;
    public BaseConfig config;
    public VideoInfo videoInfo;

    /**
     * The manager attaches these after it creates the window; they are empty until then.
     */
    public transient View glPlayerWrapper;
    public transient GlVideoView glPlayer;
    public transient EmptyPlayer player;
    public transient ImageView skImg;

    /** Status reported to the page: 2 loading, 3 playing, 4 paused, 5 complete, 6 error, -1 unknown. */
    public int nativeStatus;
    /** Position and duration in seconds. */
    public double nativeCurrent;
    public double nativeDuration;
    /**
     * Set by the native side, like the other native* fields, and not read from the page.
     */
    public float nativeMediaReadyTime;

    public static class VideoInfo {
        /**
         * Uses the same default as BaseConfig.streamId, so an absent stream id compares equal on
         * both sides.
         */
        public String streamId = "DEFAULT_STREAM_ID";
    }

    @Override
    public String toString() {
        return "Media{mid=" + mid + ", type=" + type + ", url=" + url + ", time=" + time
                + ", status=" + nativeStatus + ", config=" + config + "}";
    }
}
