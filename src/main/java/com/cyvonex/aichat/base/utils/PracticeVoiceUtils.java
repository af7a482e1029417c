package com.cyvonex.aichat.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.File;

/**
 * Turns a practice recording into the audio address sent with the turn. The tree has no upload
 * client for chat recordings, so the recording's own file address is the one sent.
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
        listener.onSuccess(new File(path).toURI().toString(), null);
    }

    public void release() {
    }
}
