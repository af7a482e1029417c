/*
 * Implements every VideoAllCallBack method with an empty body, matching EmptyVideoAllCallBack
 * except that the url parameter is named s. Passing an instance leaves all player events
 * unhandled, while subclassing it lets a caller override only the events it needs.
 */
package unnamed;

import com.cyvonex.vipenglish.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Each callback receives the url and a possibly empty array of extra objects and discards both.
 */
public class NoOpVideoAllCallBack implements VideoAllCallBack {
    @Override
    public void onStartPrepared(String s, Object... objects) {

    }

    @Override
    public void onPrepared(String s, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String s, Object... objects) {

    }

    @Override
    public void onClickStartError(String s, Object... objects) {

    }

    @Override
    public void onClickStop(String s, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickResume(String s, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String s, Object... objects) {

    }

    @Override
    public void onAutoComplete(String s, Object... objects) {

    }

    @Override
    public void onComplete(String s, Object... objects) {

    }

    /**
     * Entering or leaving fullscreen or the small window triggers nothing here.
     */
    @Override
    public void onEnterFullscreen(String s, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String s, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String s, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String s, Object... objects) {

    }

    /**
     * The touch-seek events for volume, position and light are ignored as well.
     */
    @Override
    public void onTouchScreenSeekVolume(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String s, Object... objects) {

    }

    /**
     * Play errors are dropped unless a subclass overrides this.
     */
    @Override
    public void onPlayError(String s, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String s, Object... objects) {

    }

    @Override
    public void onClickBlank(String s, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String s, Object... objects) {

    }
}
