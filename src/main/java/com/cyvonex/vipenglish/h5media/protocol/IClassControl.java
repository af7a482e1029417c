package com.cyvonex.vipenglish.h5media.protocol;

/**
 * An H5 media controller as the page drives it: the video, audio and multi-media commands.
 */
public interface IClassControl {
    void playMedia(String url, long startTime);

    void prepareMedia(String url, long startTime);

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
}
