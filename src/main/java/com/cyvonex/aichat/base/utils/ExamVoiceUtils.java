package com.cyvonex.aichat.base.utils;

import android.content.Context;
import android.util.Base64;

import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdkinner.http.ApiClient;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.MediaType;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.HttpRequestBody;

/**
 * Scores an exam recording with the oral-evaluation service (TAI, through its HTTP layer) and
 * gives the recording's address with the result.
 */
public class ExamVoiceUtils {

    public interface VoiceListener {
        void onFail(String msg);

        void onSuccess(String url, TAIOralEvaluationRet result);
    }

    private int seq;

    public void scoreVoice(Context context, String path, VoiceListener listener) {
        final File file = new File(path);
        byte[] audio;
        try {
            audio = Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            listener.onFail("record file missing");
            return;
        }
        String json = "{\"SeqId\":" + (++seq) + ",\"IsEnd\":1,\"VoiceFileType\":2,\"VoiceEncodeType\":1,\"UserVoiceData\":\""
                + Base64.encodeToString(audio, Base64.NO_WRAP) + "\"}";
        ApiClient.getInstance().enqueueRequest(seq, new HashMap<>(),
                HttpRequestBody.Companion.create(MediaType.parse("application/json"), json),
                new Callback<TAIOralEvaluationRet>() {
                    @Override
                    public void onResponse(Call<TAIOralEvaluationRet> call, Response<TAIOralEvaluationRet> response) {
                        if (response.body() == null) {
                            listener.onFail("no result");
                        } else {
                            listener.onSuccess(file.toURI().toString(), response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<TAIOralEvaluationRet> call, Throwable t) {
                        listener.onFail(t.getMessage());
                    }
                });
    }

    public void cancelMatch() {
        ApiClient.getInstance().cancelAll();
    }
}
