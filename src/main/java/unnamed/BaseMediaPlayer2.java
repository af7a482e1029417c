package unnamed;

import com.cyvonex.vipenglish.h5media.protocol.IClassControl;

/**
 * Base of the H5 media controllers: every command does nothing unless the controller handles it.
 */
public abstract class BaseMediaPlayer2 implements IClassControl {
    @Override
    public void playMedia(String url, long startTime) {
    }

    @Override
    public void prepareMedia(String url, long startTime) {
    }

    @Override
    public void preloadMedias(String[] urls) {
    }

    @Override
    public void cancelPreloadMedias(String[] urls) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void rate(float rate) {
    }

    @Override
    public void seek(float time) {
    }

    @Override
    public void setUrl(String url) {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void audioPlay() {
    }

    @Override
    public void audioPause() {
    }

    @Override
    public void audioRate(float rate) {
    }

    @Override
    public void audioSetUrl(String url, boolean needPlay) {
    }

    @Override
    public void audioCancel() {
    }

    @Override
    public void onDestroy() {
    }
}
