/*
 * Implements IPlay on top of AudioPlayer for PCM data, and forwards video frames and
 * online/offline events to a PushVideoListener. The status field gates audio: PCM reaches the
 * player only while status is S_PLAYING, which only start() sets. Errors are posted to the main
 * looper so the error listener runs on the main thread. stop() only changes status, while
 * release() stops and releases the player and drops pending error posts.
 */
package com.cyvonex.sdk.falcon.player;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.sdk.falcon.player.interfaces.IPlay;
import com.cyvonex.sdk.falcon.player.interfaces.OnPlayErrorListener;
import com.cyvonex.sdk.falcon.player.interfaces.PushVideoListener;

public class PlayerReceiver implements IPlay {
    private String TAG = "PlayerReceiver";
    private AudioPlayer audioPlayer;

    private OnPlayErrorListener errorListener;

    private Handler handler = new Handler(Looper.getMainLooper());

    private PushVideoListener pushVideoListener;

    public PlayerReceiver() {
        init();
    }

    public static final int S_INIT = 0;
    public static final int S_PLAYING = 1;
    public static final int S_STOP = 3;
    public static final int S_RELEASE = 4;
    public static final int S_IDLE = -1;

    public int status = S_IDLE;

    /***
     *
     * @param codeError
     * 1 init
     *
     */
    private void handlePlayError(final int codeError) {
        // The listener field is read when the Runnable runs, so a listener set after the post
        // still receives the error.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(codeError);
                }
            }
        });
    }


    private void init() {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        // A failed init is reported with code 1, but status still becomes S_INIT.
        if (!audioPlayer.init()) {
            handlePlayError(1);
        }

        status = S_INIT;
    }


    @Override
    public void pushPcmData(int socketType, byte[] bytes) {
        if (audioPlayer == null) {
            return;
        }
        // stop() only changes status, so incoming audio is dropped here while the player's queue
        // and thread stay in place.
        if (status != S_PLAYING) {
            return;
        }
        audioPlayer.post(socketType, bytes);
    }

    @Override
    public void pushVideoData(byte[] bytes, int readSize, int frameType) {
        // Requires setPushVideoCallBack to have been called first; offLine and onLine use the same
        // listener.
        pushVideoListener.pushVideoData(bytes, readSize, frameType);

    }

    @Override
    public void offLine() {
        pushVideoListener.offLine();
    }

    @Override
    public void onLine() {
        pushVideoListener.onLine();
    }

    @Override
    public void release() {
        status = S_RELEASE;
        if (audioPlayer != null) {
            // The player is paused and flushed before release; removing all callbacks discards
            // error reports that have not yet been delivered.
            audioPlayer.stop();
            try {
                audioPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void setOnPlayErrorListener(OnPlayErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPushVideoCallBack(PushVideoListener pushVideoCallBack) {
        this.pushVideoListener = pushVideoCallBack;
    }

    @Override
    public void start() {
        // AudioPlayer.init returns at once if the player is already ready; after release() it
        // builds a new track and Player thread.
        init();
        audioPlayer.start();
        status = S_PLAYING;
    }

    @Override
    public void stop() {
        status = S_STOP;
    }
}
