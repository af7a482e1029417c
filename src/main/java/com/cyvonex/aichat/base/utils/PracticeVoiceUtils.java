/*
 * Checks that a recording file exists and passes it to ExamVoiceUtils.scoreVoice, which answers
 * through the same listener.
 */
package com.cyvonex.aichat.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Turns a practice recording into the audio address sent with the turn: as the exam does, the
 * oral-evaluation service ({@link ExamVoiceUtils}) takes the recording and its AudioUrl is sent
 * (the recording's own file address when it names none).
 */
public class PracticeVoiceUtils {

    /** What the evaluation service answers: its AudioUrl and result, or the failure. */
    public interface VoiceListener extends ExamVoiceUtils.VoiceListener {
    }

    public void fetchAudioUrl(Context context, String path, VoiceListener listener) {
        // An empty path or a missing file fails at once through onFail, and the service is never
        // called.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            listener.onFail("record file missing");
            return;
        }
        // A new ExamVoiceUtils is made on each call, and no reference to it is kept here.
        new ExamVoiceUtils().scoreVoice(context, path, listener);
    }

    public void release() {
    }
}
