/*
 * Commands the H5 page sends to the native media layer, grouped by player. The plain methods drive
 * a single video, one audio track and preloaded media by url. The sk* methods manage in-class
 * media windows, each named by a Media mid and shaped by its BaseConfig. The vlog methods open and
 * close the vlog and its review. Results come back through IClassCallback.
 */
package com.cyvonex.vipenglish.h5media.protocol;

import android.view.View;

import com.cyvonex.vipenglish.h5media.bean.BaseConfig;
import com.cyvonex.vipenglish.h5media.bean.Media;
import com.cyvonex.vipenglish.h5media.bean.VLogBean;
import com.cyvonex.vipenglish.h5media.bean.VLogReviewBean;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

/**
 * An H5 media controller as the page drives it: the video, audio and multi-media commands.
 */
public interface IClassControl {
    /**
     * playMedia starts at once, while prepareMedia only loads from startTime and waits for play.
     */
    void playMedia(String url, long startTime);

    void prepareMedia(String url, long startTime);

    /**
     * Readiness of each url is reported later through IClassCallback.mediaReady.
     */
    void preloadMedias(String[] urls);

    void cancelPreloadMedias(String[] urls);

    void reset();

    void play();

    void pause();

    void rate(float rate);

    void seek(float time);

    void setUrl(String url);

    void cancel();

    void audioPlay();

    void audioPause();

    void audioRate(float rate);

    void audioSetUrl(String url, boolean needPlay);

    void audioCancel();

    void onDestroy();

    // In-class media windows ("sk" protocol).
    void skCreateMedia(List<Media> medias, JSCallback callback);

    void skConfig(List<Media> medias);

    /**
     * Changes only window config, keyed by BaseConfig.mid, without touching the players.
     */
    void skOnlyConfig(List<BaseConfig> configs);

    void skDestroyMedia(List<Media> medias);

    void skDestroyAllMedias();

    void skPrepareMedias(List<Media> medias);

    void skPlayMedias(List<Media> medias);

    void skPause(List<Media> medias);

    void skResume(List<Media> medias);

    /**
     * Each finished media is reported through skSeekOver, and the end of the whole batch through
     * skAllSeekOver with the same seekId.
     */
    void skSeek(List<Media> medias, int seekId);

    void skHostJson(String hostJson);

    /**
     * Feeds one raw YUV frame of width by height for the stream of uid.
     */
    void skPushVideoData(String uid, byte[] yuv, int width, int height);

    // Vlog and vlog review.
    void vlogConfig(VLogBean bean);

    void vlogPause();

    void vlogResume();

    void vlogRemove();

    void vlogReviewConfig(VLogReviewBean bean);

    void vlogReviewRemove();

    /** Shows the vlog (or review) again if it is still on screen; false when there is none. */
    boolean isVlogAgain();

    boolean isShowVlog();

    /** Handles the back key; true when it closed the vlog. */
    boolean onVlogBackPress();

    void setTopProgress(View view);
}
