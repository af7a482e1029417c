package com.cyvonex.libraryeva;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cyvonex.iscp.engine.internal.Recorder;
import com.cyvonex.libraryeva.core.EvaluateManager;
import com.cyvonex.libraryeva.core.TrackListener;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the libraryeva speech-evaluation SDK (its chivox scoring engine is not served).
 * It records for real with the app's ISCP Recorder (the microphone, or the audio fed with
 * feedAudio) into a file in the cache folder, and answers through the callbacks the caller
 * registers: onRecordStart, onVolume, onRecordStop, then onResult, then the upload callback.
 * Having no scorer, every result carries score 0 for the whole text and for each of its words
 * (and no tip); the recording, its WAV copy and its URL (the local file, as there is no upload
 * server) are real. No voice-activity detection: a recording ends on stop() or its time limit.
 */
public class EvaluateService {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RECORDING = 1;

    private static final EvaluateService SERVICE = new EvaluateService();
    private static TrackListener trackListener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private volatile int status = STATUS_IDLE;
    private Recorder recorder;
    private Session session;

    public static EvaluateService getService() {
        return SERVICE;
    }

    public static void setTrakListener(TrackListener listener) {
        trackListener = listener;
    }

    public void init(Context context, String buildVersion) {
        this.context = context == null ? null : context.getApplicationContext();
        if (this.context == null && trackListener != null) {
            trackListener.doOnEnginCreateError("no context");
        }
    }

    public int getStatus() {
        return status;
    }

    public void feedAudio(short[] audio) {
        EvaluateManager.getInstance().feed(audio);
    }

    public synchronized void start(EvaluateParam param, EvaluateCallback callback, UploadCallback upload) {
        if (context == null) {
            callback.onError(new EvError(-1, "engine not initialised"));
            return;
        }
        EvaluateManager.getInstance().clear();
        String sessionId = UUID.randomUUID().toString();
        File file = new File(context.getCacheDir(), "eval_" + sessionId + (param.isUseMp3() ? ".mp3" : ".pcm"));
        Session current = new Session(param, callback, upload, file, sessionId);
        session = current;
        recorder = new Recorder(file.getPath(), param.isUseMp3(), param.isWillFeedAudio());
        status = STATUS_RECORDING;
        boolean started = recorder.start(current, param.getMaxRecordTime(), sessionId);
        if (started) {
            main.post(callback::onRecordStart);
        } else {
            status = STATUS_IDLE;
        }
    }

    /** Ends the recording; the result follows once the recorder has written its last data. */
    public synchronized void stop() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    /** Drops the running evaluation without a result. */
    public synchronized void reset() {
        if (session != null) {
            session.cancelled = true;
        }
        if (recorder != null) {
            recorder.stop();
        }
        status = STATUS_IDLE;
    }

    private final class Session implements Recorder.RecorderListener {
        final EvaluateParam param;
        final EvaluateCallback callback;
        final UploadCallback upload;
        final File file;
        final String sessionId;
        volatile boolean cancelled;
        boolean finished;

        Session(EvaluateParam param, EvaluateCallback callback, UploadCallback upload, File file, String sessionId) {
            this.param = param;
            this.callback = callback;
            this.upload = upload;
            this.file = file;
            this.sessionId = sessionId;
        }

        @Override
        public void onVolume(float volume) {
            if (!cancelled) {
                main.post(() -> callback.onVolume(volume));
            }
        }

        @Override
        public void onRecorderError() {
            fail("recorder error");
        }

        @Override
        public void onFileError() {
            fail("file error");
        }

        @Override
        public void onRecorderStopped(boolean force) {
            // time limit reached
            recorder.stop();
        }

        @Override
        public void onRecorderData(byte[] data) {
            // an empty chunk closes the recording
            if (data.length > 0 || cancelled || finished) {
                return;
            }
            finished = true;
            status = STATUS_IDLE;
            EvResult result;
            try {
                result = evaluate();
            } catch (IOException e) {
                fail(e.getMessage());
                return;
            }
            main.post(() -> {
                if (cancelled) {
                    return;
                }
                callback.onRecordStop();
                callback.onResult(result);
                if (trackListener != null) {
                    trackListener.doOnEvaluateSuccess(param, result.getServerResult());
                }
                upload.onUploadCompleted(result.getAudioUrl());
            });
        }

        private void fail(String message) {
            status = STATUS_IDLE;
            main.post(() -> {
                if (trackListener != null) {
                    trackListener.doOnEvaluateError(param, message);
                }
                callback.onError(new EvError(-1, message));
            });
        }

        private EvResult evaluate() throws IOException {
            List<EvResult.Item> words = new ArrayList<>();
            for (String word : textOf(param.getRefText()).split("[^A-Za-z0-9'\\u4e00-\\u9fa5]+")) {
                if (!word.isEmpty()) {
                    words.add(new EvResult.Item(word, 0));
                }
            }
            EvResult.ChivoxResult engine = new EvResult.ChivoxResult();
            File wav = param.isUseMp3() ? file : writeWav(file);
            return new EvResult(words, Uri.fromFile(file).toString(), new Gson().toJson(engine), sessionId, engine,
                    file, wav, true);
        }
    }

    /** The text to evaluate: the "text" or "refText" of a JSON body, else the body itself. */
    static String textOf(String refText) {
        if (refText == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(refText);
            return json.optString("text", json.optString("refText", ""));
        } catch (Exception e) {
            return refText;
        }
    }

    /** A 16 kHz mono 16-bit WAV copy of the PCM recording. */
    static File writeWav(File pcm) throws IOException {
        File wav = new File(pcm.getPath().replaceAll("\\.pcm$", "") + ".wav");
        int length = (int) pcm.length();
        try (FileInputStream in = new FileInputStream(pcm); FileOutputStream out = new FileOutputStream(wav)) {
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + length).put("WAVE".getBytes()).put("fmt ".getBytes())
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(length);
            out.write(header.array());
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return wav;
    }
}
