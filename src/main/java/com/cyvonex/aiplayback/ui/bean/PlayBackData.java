/*
 * Fields a type does not use keep their defaults (null background and url, time 0.0), so pause,
 * resume and stop carry only the type.
 */
package com.cyvonex.aiplayback.ui.bean;

import com.cyvonex.aiplayback.webmedia.bean.PBBackground;

/**
 * Event: one request of the replay page (see PlayBackJsType) with its values: the background
 * (config), the video URL and position in seconds (play, seek).
 */
public class PlayBackData {
    public PlayBackJsType type;
    public PBBackground background;
    public String url;
    public double time;

    public PlayBackData(PlayBackJsType type) {
        this.type = type;
    }
}
