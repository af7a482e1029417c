package com.cyvonex.vipenglish.h5media.protocol;

import android.app.Dialog;

/**
 * What an H5 media controller reports to its page: control handover, video size, status codes and
 * times of the video/audio/media players, readiness of preloaded media, the mobile-data prompt.
 */
public interface IClassCallback {
    void canControl(IClassControl control);

    void videoInfo(int width, int height);

    void updateVideoStatus(int status);

    void updateAudioStatus(int status, String url);

    void updateTime(long time);

    void updateMediaTime(long position, long duration, String url);

    void updateMediaStatus(int status, String url);

    void mediaReady(String url);

    void showWifiDialog(Dialog dialog);

    void dismissWifiDialog(boolean allowPlay);
}
