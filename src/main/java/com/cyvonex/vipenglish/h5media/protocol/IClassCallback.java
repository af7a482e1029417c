/*
 * Reports from the native player side back to the H5 page. canControl is called first and hands
 * over the IClassControl the page then drives. The other methods report back what those commands
 * did. The sk* and vlog methods have empty defaults, so implementers override only the reports
 * they need.
 */
package com.cyvonex.vipenglish.h5media.protocol;

import android.app.Dialog;

import com.cyvonex.vipenglish.h5media.bean.Media;
import com.cyvonex.vipenglish.h5media.bean.VlogReviewComplete;

/**
 * What an H5 media controller reports to its page: control handover, video size, status codes and
 * times of the video/audio/media players, readiness of preloaded media, the mobile-data prompt.
 */
public interface IClassCallback {
    /**
     * Call this before any IClassControl command; the page has no controller until it runs.
     */
    void canControl(IClassControl control);

    void videoInfo(int width, int height);

    /**
     * Status codes follow Media.nativeStatus: 2 loading, 3 playing, 4 paused, 5 complete, 6 error.
     */
    void updateVideoStatus(int status);

    void updateAudioStatus(int status, String url);

    void updateTime(long time);

    void updateMediaTime(long position, long duration, String url);

    void updateMediaStatus(int status, String url);

    void mediaReady(String url);

    /**
     * The page shows the dialog itself; dismissWifiDialog then says whether the user allowed
     * playback.
     */
    void showWifiDialog(Dialog dialog);

    void dismissWifiDialog(boolean allowPlay);

    // In-class media windows: a seek of one media done, all medias of seek seekId done, progress
    // and status of a media (its native* fields).
    default void skSeekOver(Media media) {
    }

    /**
     * seekId is the one passed to IClassControl.skSeek, so the page can match this report to its
     * own request.
     */
    default void skAllSeekOver(Media media, int seekId) {
    }

    default void skMediaProgress(Media media) {
    }

    default void skMediaStatus(Media media) {
    }

    /** The vlog played to its end. */
    default void vlogComplete() {
    }

    /** The vlog review is finished, with its scores. */
    default void vlogReviewComplete(VlogReviewComplete result) {
    }
}
