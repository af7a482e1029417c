/*
 * Base class for a custom playback control UI. It forwards MediaPlayerControl calls to a player
 * set through setMediaPlayer, shows and hides the wrapped view, and runs a progress loop on a
 * Handler. While running, the loop calls onProgress every 500 ms. show starts the loop only when
 * the player is playing, and hide, onPause and a delayed hide stop it. Subclasses build their UI
 * in initView and may intercept handler messages in handleChildMessage before the default
 * handling.
 */
package com.cyvonex.playbacksdk.controller;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.MediaController;

import androidx.annotation.RequiresApi;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.playbacksdk.proguard.IKeep;

import ijkplayer.media.widget.IMediaController;

import java.lang.ref.SoftReference;

/**
 * Playback自定义控制器<br/>
 * <pre>
 *   用户可通过使用超类{@link AbstractController}自定义UI
 *   或者实现{@link #handleChildMessage(Message)}自行处理Handler消息
 * </pre>
 *
 * @param <T> 关联的view
 */

public abstract class AbstractController<T extends View> implements IMediaController, MediaController.MediaPlayerControl, IKeep {
    private static final int MSG_UPDATE_PROGRESS = 100;
    private static final int MSG_SHOW_DELAYED = 101;
    private String tag = getClass().getSimpleName();
    /**
     * Null until setMediaPlayer runs. Every delegating method dereferences it, and so does show
     * through isPlaying, so hasPlayer can guard calls made earlier.
     */
    private MediaController.MediaPlayerControl mediaPlayer;
    public T controllerView;
    /**
     * Created during field initialization, so it binds to the Looper of the thread that constructs
     * the controller.
     */
    private MyHandler handler = new MyHandler(this);
    private String name;

    public AbstractController(T controllerView) {
        this.controllerView = controllerView;
        // initView runs inside the superclass constructor, before subclass field initializers, so
        // a subclass must not rely on its own fields there.
        initView(controllerView);
    }

    public abstract void initView(T controllerView);

    @Instrumented
    public static class MyHandler extends Handler {
        /**
         * The soft reference lets the controller be reclaimed while messages are still queued; a
         * cleared reference makes handleMessage return without doing anything.
         */
        private SoftReference<AbstractController> controllerRef;

        private MyHandler(AbstractController controller) {
            this.controllerRef = new SoftReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            AbstractController controller = controllerRef.get();
            if (controller == null) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            // A true result from the subclass skips the default switch, including rescheduling the
            // progress loop.
            if (controller.handleChildMessage(msg)) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    controller.onProgress();
                    // Rescheduling after each tick keeps the loop going at 500 ms intervals until
                    // a stop removes the pending message.
                    controller.startUpdateProgress();
                    break;
                case MSG_SHOW_DELAYED:
                    controller.hide();
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }

    /**
     * 子类处理Message避免handler被覆盖
     *
     * @param msg
     * @return 拦截消息返回true;否则返回false
     */
    public boolean handleChildMessage(Message msg) {
        return false;
    }

    public AbstractController setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * 每500ms调用一次更新视频播放进度
     */
    public abstract void onProgress();

    /**
     * 开始每500ms调用一次更新视频播放进度
     */
    private void startUpdateProgress() {
        // Removing any pending tick first leaves at most one progress message queued, so repeated
        // starts do not raise the tick rate.
        stopUpdateProgress();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
    }

    private void stopUpdateProgress() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    @Override
    public boolean canPause() {
        return mediaPlayer.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mediaPlayer.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mediaPlayer.canSeekForward();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public boolean hasPlayer() {
        return mediaPlayer != null;
    }

    @Override
    public void hide() {
        stopUpdateProgress();
        controllerView.setVisibility(View.GONE);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isShowing() {
        return controllerView.getVisibility() == View.VISIBLE;
    }

    public void onPause() {
        stopUpdateProgress();
    }

    public void onStart() {
        startUpdateProgress();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.mediaPlayer = player;
    }

    @Override
    public void show(int timeout) {
        show();
        // After timeout milliseconds, MSG_SHOW_DELAYED calls hide, which also stops the progress
        // loop.
        handler.sendEmptyMessageDelayed(MSG_SHOW_DELAYED, timeout);
    }

    @Override
    public void show() {
        // Progress updates start only when the player is playing; a paused player gets the view
        // shown with no ticks.
        if (isPlaying()) {
            startUpdateProgress();
        }
        controllerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void showOnce(View view) {

    }

}
