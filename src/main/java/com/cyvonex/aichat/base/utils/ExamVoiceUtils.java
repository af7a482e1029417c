/*
 * Reads the whole recording into memory, Base64-encodes it into one JSON request marked as the
 * last chunk (IsEnd 1), and queues it on the service's shared ApiClient; both outcomes are posted
 * to the main thread. seq numbers the requests of one instance, rising by one per call. heardText
 * turns a result's word list back into a sentence, and cancelMatch cancels every queued request on
 * the shared client, not only this instance's.
 */
package com.cyvonex.aichat.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;
import com.tencent.taisdkinner.http.ApiClient;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.MediaType;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.RequestBody;

/**
 * Scores a recording with the oral-evaluation service (TAI, through its HTTP layer) and gives the
 * address where the service keeps the recording (the local file's when it names none) with the
 * result, on the main thread; the result's words are what the service heard.
 */
public class ExamVoiceUtils {

    public interface VoiceListener {
        void onFail(String msg);

        void onSuccess(String url, TAIOralEvaluationRet result);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Incremented before each request and used both as the JSON SeqId and as the request id passed
     * to enqueueRequest.
     */
    private int seq;

    public void scoreVoice(Context context, String path, VoiceListener listener) {
        final File file = new File(path);
        byte[] audio;
        try {
            // A missing or unreadable file fails at once on the calling thread, without a post to
            // the main thread.
            audio = Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            listener.onFail("record file missing");
            return;
        }
        // The whole recording goes in one request, and Base64 makes it a third larger: every 3
        // bytes become 4 characters.
        String json = "{\"SeqId\":" + (++seq) + ",\"IsEnd\":1,\"VoiceFileType\":2,\"VoiceEncodeType\":1,\"UserVoiceData\":\""
                + Base64.encodeToString(audio, Base64.NO_WRAP) + "\"}";
        ApiClient.getInstance().enqueueRequest(seq, new HashMap<>(),
                RequestBody.create(MediaType.parse("application/json"), json),
                new Callback<TAIOralEvaluationRet>() {
                    @Override
                    public void onResponse(Call<TAIOralEvaluationRet> call, Response<TAIOralEvaluationRet> response) {
                        TAIOralEvaluationRet result = response.body();
                        // A response with no body, as Retrofit gives for a non-success HTTP
                        // status, is reported as "no result".
                        if (result == null) {
                            main.post(() -> listener.onFail("no result"));
                        } else {
                            // Falls back to a file: URI of the local recording when the service
                            // names no address.
                            String url = TextUtils.isEmpty(result.audioUrl) ? file.toURI().toString() : result.audioUrl;
                            main.post(() -> listener.onSuccess(url, result));
                        }
                    }

                    @Override
                    public void onFailure(Call<TAIOralEvaluationRet> call, Throwable t) {
                        // Passes the throwable's message as is, which can be null.
                        main.post(() -> listener.onFail(t.getMessage()));
                    }
                });
    }

    /** The words the service heard, in order, joined by spaces ("" when it heard none). */
    public static String heardText(TAIOralEvaluationRet result) {
        StringBuilder text = new StringBuilder();
        if (result != null && result.words != null) {
            for (TAIOralEvaluationWord word : result.words) {
                if (word != null && !TextUtils.isEmpty(word.word)) {
                    text.append(text.length() == 0 ? "" : " ").append(word.word);
                }
            }
        }
        return text.toString();
    }

    public void cancelMatch() {
        ApiClient.getInstance().cancelAll();
    }
}
