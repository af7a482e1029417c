/*
 * Gives every IClassControl command an empty body, so a concrete H5 media controller overrides
 * only the commands it supports, and any other command is ignored. The commands fall into groups:
 * single-media play and preload, a separate audio track, the sk commands that act on lists of
 * Media, and vlog and vlog review. Queries answer false by default. isShowVlog is derived from
 * isVlogAgain, so overriding isVlogAgain alone changes both answers.
 */
package unnamed;

import android.view.View;

import com.cyvonex.vipenglish.h5media.bean.BaseConfig;
import com.cyvonex.vipenglish.h5media.bean.Media;
import com.cyvonex.vipenglish.h5media.bean.VLogBean;
import com.cyvonex.vipenglish.h5media.bean.VLogReviewBean;
import com.cyvonex.vipenglish.h5media.protocol.IClassControl;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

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

    /**
     * The callback is never invoked here, so a page waiting on skCreateMedia gets no answer unless
     * a subclass invokes it.
     */
    @Override
    public void skCreateMedia(List<Media> medias, JSCallback callback) {
    }

    @Override
    public void skConfig(List<Media> medias) {
    }

    @Override
    public void skOnlyConfig(List<BaseConfig> configs) {
    }

    @Override
    public void skDestroyMedia(List<Media> medias) {
    }

    @Override
    public void skDestroyAllMedias() {
    }

    @Override
    public void skPrepareMedias(List<Media> medias) {
    }

    @Override
    public void skPlayMedias(List<Media> medias) {
    }

    @Override
    public void skPause(List<Media> medias) {
    }

    @Override
    public void skResume(List<Media> medias) {
    }

    @Override
    public void skSeek(List<Media> medias, int seekId) {
    }

    @Override
    public void skHostJson(String hostJson) {
    }

    /**
     * The frame bytes are dropped here, and nothing reads the width and height that describe them.
     */
    @Override
    public void skPushVideoData(String uid, byte[] yuv, int width, int height) {
    }

    @Override
    public void vlogConfig(VLogBean bean) {
    }

    @Override
    public void vlogPause() {
    }

    @Override
    public void vlogResume() {
    }

    @Override
    public void vlogRemove() {
    }

    @Override
    public void vlogReviewConfig(VLogReviewBean bean) {
    }

    @Override
    public void vlogReviewRemove() {
    }

    /**
     * false means no vlog can play again, which also makes isShowVlog false.
     */
    @Override
    public boolean isVlogAgain() {
        return false;
    }

    /**
     * A vlog shows while the controller could play it again (the vlog presenter: its view is
     * attached with its player); controllers with no vlog answer false.
     */
    @Override
    public boolean isShowVlog() {
        return isVlogAgain();
    }

    /**
     * Returns false: no vlog takes the Back press here.
     */
    @Override
    public boolean onVlogBackPress() {
        return false;
    }

    /**
     * The view is ignored here.
     */
    @Override
    public void setTopProgress(View view) {
    }
}
