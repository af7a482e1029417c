package com.cyvonex.libraryeva.core;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in (libraryeva speech-evaluation SDK, not served): holds the audio the app feeds
 * (EvaluateService.feedAudio) until the recorder reads it in feed mode.
 */
public class EvaluateManager {
    private static final EvaluateManager INSTANCE = new EvaluateManager();
    private final ConcurrentLinkedQueue<short[]> fed = new ConcurrentLinkedQueue<>();

    public static EvaluateManager getInstance() {
        return INSTANCE;
    }

    public void feed(short[] audio) {
        if (audio != null) {
            fed.offer(audio);
        }
    }

    /** The next fed chunk, null when none is waiting. */
    public short[] readAudio() {
        return fed.poll();
    }

    public void clear() {
        fed.clear();
    }
}
