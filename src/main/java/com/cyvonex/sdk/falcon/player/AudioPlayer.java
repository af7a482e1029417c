/*
 * Plays raw PCM audio through a streaming AudioTrack, at 16 kHz mono 16-bit by default. post()
 * either queues a buffer for a background Player thread that drains the queue, or writes it at
 * once on the caller's thread. Every path that touches the track is synchronized on this object,
 * so direct writes and writes from the Player thread are serialized. mReady gates play, stop and
 * release. init() builds the track and the thread, and release() tears the track down so that a
 * later init() builds a fresh one.
 */
package com.cyvonex.sdk.falcon.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingDeque;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    private static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private static final int DEFAULT_PLAY_MODE = AudioTrack.MODE_STREAM;
    /**
     * These defaults are used by the no-argument init().
     */
    private static final int DEFAULT_SAMPLE_RATE = 16000;

    /**
     * Holds the value returned by getMinBufferSize, which is also used as the track's buffer size.
     */
    private int mMinBufferSize = 0;
    private AudioTrack mAudioTrack;
    private boolean mReady = false;
    /**
     * Filled by post() with type 0 and drained by the Player thread. No capacity is set, but the
     * thread clears it whenever more than 20 buffers are still waiting.
     */
    private LinkedBlockingDeque<byte[]> list = new LinkedBlockingDeque<>();

    public synchronized boolean init() {
        return init(DEFAULT_STREAM_TYPE, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT);
    }

    /**
     * Returns true when no Player exists or when its loop flag is set.
     */
    public boolean isStop() {
        return player == null || player.loop;
    }

    /**
     * Returns 2 for null or empty data, for a write that throws, or for a short write. Returns 1
     * when the player is not ready, when the track is uninitialized, or when a write succeeds. For
     * example, with size 640, a write of 640 gives 1 and a write of 320 gives 2.
     */
    public synchronized int play(byte[] data, int offset, int size) {
        if (data == null || data.length == 0) {
            return 2;
        }
        if (!mReady) {
            return 1;
        }
        if (mAudioTrack == null || mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return 1;
        }

        int write;
        try {
            write = mAudioTrack.write(data, offset, size);
        } catch (Exception e) {
            return 2;
        }
        // ERROR_BAD_VALUE is treated like a full write. Playback is started lazily, on the first
        // accepted write while the track is not playing.
        if (write == size || write == AudioTrack.ERROR_BAD_VALUE) {
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    mAudioTrack.play();
                } catch (IllegalStateException e) {
                    return 1;
                } catch (Exception e) {
                    return 2;
                }
            }
            return 1;
        }
        return 2;
    }

    public int getMinBufferSize() {
        return mMinBufferSize;
    }

    private Player player;

    /**
     * Type 0 is queued, type 1 is played synchronously on the caller's thread, and any other type
     * is dropped.
     */
    public void post(int socketType, byte[] buf) {
        if (socketType == 0) {
            try {
                list.put(buf);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (socketType == 1) {
            play(buf, 0, buf.length);
        }

    }

    /**
     * Pauses the track and then discards data already written, then clears the loop flag. The
     * Player thread leaves its loop only after its current take() returns.
     */
    public synchronized void stop() {
        if (!mReady) return;
        if (mAudioTrack == null) return;
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) return;
        if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                mAudioTrack.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The flush happens only if the pause above actually left the track not playing.
        if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            try {
                mAudioTrack.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (player != null) {
            player.loop = false;
        }

    }

    public synchronized void release() {
        if (!mReady) return;
        // mReady is cleared first, so later play calls return 1 and a later init builds a new
        // track.
        mReady = false;
        if (player != null) {
            player.loop = false;
        }
        if (mAudioTrack == null) return;
        if (mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    mAudioTrack.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    mAudioTrack.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The track is released even if it is uninitialized, and any Throwable is caught.
        try {
            mAudioTrack.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    /**
     * mReady is set before the AudioTrack is built and cleared again if the track is
     * uninitialized, so the next init builds a new track.
     */
    private synchronized boolean init(int streamType, int sampleRate, int channelConfig, int audioFormat) {
        // When already ready, this returns true without touching the track or the thread.
        if (mReady) return true;
        mMinBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // getMinBufferSize returns ERROR_BAD_VALUE for unsupported parameters; in that case
        // nothing is built.
        if (mMinBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            return false;
        }
        mReady = true;
        mAudioTrack = new AudioTrack(streamType, sampleRate, channelConfig, audioFormat,
                mMinBufferSize, DEFAULT_PLAY_MODE);
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            mReady = false;
            mAudioTrack.release();
            return false;
        }
        // Every Player made here is started at once, which sets start to true. So each successful
        // init after the first replaces the thread, after telling the old one to stop.
        if (player == null || player.start) {
            if (player != null) {
                player.loop = false;
            }
            player = new Player();
            player.start();
        }
        return true;
    }

    /**
     * release() does nothing if not ready; init() then builds a new track and thread only if not
     * ready.
     */
    public void refresh() {
        release();
        init();

    }

    public class Player extends Thread {

        public boolean loop = false;
        public boolean start = false;

        @Override
        public void run() {
            // Each pass blocks on take(), plays the buffer through the outer synchronized play(),
            // and so shares the track with direct posts.
            while (loop) {

                try {
                    byte[] bytes = list.take();
                    play(bytes, 0, bytes.length);

                    // Once more than 20 buffers are queued after a play, the whole backlog is
                    // dropped, so playback jumps ahead instead of falling further behind.
                    if (list.size() > 20) {
                        list.clear();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public synchronized void start() {
            // The flags are set before the thread runs, so run() sees loop as true. A second call
            // would set the flags and then fail in Thread.start.
            start = true;
            loop = true;
            super.start();
        }
    }


    /**
     * Only sets the loop flag again; if the thread has already left its loop, this has no effect
     * on it.
     */
    public void start() {
        if (player != null) {
            player.loop = true;
        }
    }
}
