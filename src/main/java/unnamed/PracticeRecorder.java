package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

/**
 * One practice recording to a file in the cache (AAC), as the record popup and dialog run it.
 * The tree has no speech recogniser for chat recordings, so the result text is empty.
 */
class PracticeRecorder {
    private final Context context;
    private final PracticeRecordConfig config;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    PracticeRecorder(Context context, PracticeRecordConfig config) {
        this.context = context;
        this.config = config;
    }

    void start() {
        try {
            file = new File(context.getCacheDir(), "practice_" + System.currentTimeMillis() + ".aac");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            if (config.recordListener != null) {
                config.recordListener.onStartRecord();
            }
        } catch (Exception e) {
            release();
            if (config.recordListener != null) {
                config.recordListener.onError(1);
            }
        }
    }

    /** Ends the recording; too short a recording is an error. */
    void finish() {
        if (recorder == null) {
            return;
        }
        int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (Exception ignored) {
        }
        release();
        if (config.recordListener == null) {
            return;
        }
        if (duration < config.minDuration) {
            config.recordListener.onError(2);
        } else {
            config.recordListener.onGetResult(Math.min(duration, config.maxDuration), "", file.getAbsolutePath());
        }
    }

    void cancel() {
        release();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
