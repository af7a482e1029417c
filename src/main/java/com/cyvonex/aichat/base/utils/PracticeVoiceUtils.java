package com.cyvonex.aichat.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.File;

/**
 * Turns a practice recording into the audio address sent with the turn: as the exam does, the
 * oral-evaluation service ({@link ExamVoiceUtils}) takes the recording and its AudioUrl is sent
 * (the recording's own file address when it names none).
 */
public class PracticeVoiceUtils {

    public interface VoiceListener {
        void onFail(String error);

        void onSuccess(String audioUrl, TAIOralEvaluationRet result);
    }

    public void fetchAudioUrl(Context context, String path, VoiceListener listener) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            listener.onFail("record file missing");
            return;
        }
        new ExamVoiceUtils().scoreVoice(context, path, new ExamVoiceUtils.VoiceListener() {
            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }

            @Override
            public void onSuccess(String url, TAIOralEvaluationRet result) {
                listener.onSuccess(url, result);
            }
        });
    }

    public void release() {
    }
}
