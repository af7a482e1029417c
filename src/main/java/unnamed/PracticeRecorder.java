/*
 * Captures 16-bit mono PCM at 16000 Hz into a cache file on a background thread, then turns it
 * into a WAV and sends it for scoring. start opens the AudioRecord and file, reserves the header
 * bytes and launches the reader thread. finish stops capture, fills in the header, checks the
 * length and hands the file to ExamVoiceUtils, while cancel only stops capture. The running flag
 * is the one signal from the caller's thread to the reader, and release waits for the reader
 * before freeing the AudioRecord.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.cyvonex.aichat.base.utils.ExamVoiceUtils;
import com.cyvonex.aichat.studycenter.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One practice recording from the microphone to a WAV file in the cache (16 kHz, mono, 16 bit),
 * at most the config's longest time, as the record popup, dialog and exam helper run it. Its text
 * is what the oral-evaluation service heard in it ({@link ExamVoiceUtils}).
 */
class PracticeRecorder {
    /**
     * Sample rate in Hz, used for capture, for the byte cap and for the header.
     */
    private static final int RATE = 16000;
    private final Context context;
    private final PracticeRecordConfig config;
    private AudioRecord record;
    private Thread thread;
    /**
     * volatile because it is written on the caller's thread and read in the reader loop.
     */
    private volatile boolean running;
    private File file;
    /**
     * elapsedRealtime, so the duration measured in finish is unaffected by wall-clock changes.
     */
    private long startTime;

    PracticeRecorder(Context context, PracticeRecordConfig config) {
        this.context = context;
        this.config = config;
    }

    void start() {
        try {
            // The buffer is the platform minimum but at least 2048 bytes; a negative error code
            // from getMinBufferSize also falls to 2048.
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            // The name carries the current time in milliseconds, so each start writes a new file.
            file = new File(context.getCacheDir(), "practice_" + System.currentTimeMillis() + ".wav");
            final FileOutputStream out = new FileOutputStream(file);
            // 44 zero bytes hold the place of the RIFF header that writeHeader fills in once the
            // data length is known.
            out.write(new byte[44]);
            record.startRecording();
            running = true;
            startTime = SystemClock.elapsedRealtime();
            // Byte cap is 16000 samples × 2 bytes × seconds, and a maxDuration of 0 or less still
            // allows one second; 60 seconds gives 16000 × 2 × 60 = 1,920,000 bytes.
            final long maxBytes = (long) RATE * 2 * Math.max(config.maxDuration, 1);
            // Local copy, so the thread keeps its AudioRecord after release sets the field to
            // null.
            final AudioRecord rec = record;
            thread = new Thread(() -> {
                byte[] buf = new byte[size];
                long written = 0;
                try {
                    while (running && written < maxBytes) {
                        // Each read asks for no more than what is left, so the data never passes
                        // the cap.
                        int n = rec.read(buf, 0, (int) Math.min(buf.length, maxBytes - written));
                        // A zero or negative result, which is an AudioRecord error code, ends
                        // capture.
                        if (n <= 0) {
                            break;
                        }
                        out.write(buf, 0, n);
                        written += n;
                    }
                    // The stream is closed here on the reader thread, after the loop ends by flag,
                    // cap or read error.
                    out.close();
                } catch (IOException ignored) {
                }
            });
            thread.start();
            // onStartRecord comes only after capture and the reader thread are running.
            if (config.recordListener != null) {
                config.recordListener.onStartRecord();
            }
        } catch (Exception e) {
            // Any exception while opening frees what was made and reports code 1, the same code
            // finish uses when the header cannot be written.
            release();
            if (config.recordListener != null) {
                config.recordListener.onError(1);
            }
        }
    }

    /** Ends the recording; too short a recording is an error. */
    void finish() {
        // A null record means start failed or the recording was already finished or cancelled, so
        // nothing is reported twice.
        if (record == null) {
            return;
        }
        // Whole seconds, truncated: 2.9 s gives 2.
        int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        // release joins the reader first, so the data is in the file before the header is written.
        release();
        try {
            writeHeader();
        } catch (IOException e) {
            if (config.recordListener != null) {
                config.recordListener.onError(1);
            }
            return;
        }
        if (config.recordListener == null) {
            return;
        }
        // With minDuration 3, a 2.9 s recording gives duration 2 and is reported as error 2
        // without scoring.
        if (duration < config.minDuration) {
            config.recordListener.onError(2);
            return;
        }
        // The reported seconds never exceed maxDuration: 65 s against a 60 s cap reports 60.
        final int seconds = Math.min(duration, config.maxDuration);
        // Taken now, so the callback sees this recording's path and listener even if the fields
        // change later.
        final String path = file.getAbsolutePath();
        final StudyPracticeRecordListener listener = config.recordListener;
        new ExamVoiceUtils().scoreVoice(context, path, new ExamVoiceUtils.VoiceListener() {
            @Override
            public void onFail(String msg) {
                // A scoring failure reports the same code 2 as a recording that is too short.
                listener.onError(2);
            }

            @Override
            public void onSuccess(String url, TAIOralEvaluationRet result) {
                // The result carries the seconds, the text the service heard and the WAV path.
                listener.onGetResult(seconds, ExamVoiceUtils.heardText(result), path);
            }
        });
    }

    void cancel() {
        release();
    }

    private void release() {
        // Cleared first, so the reader loop leaves at its next check.
        running = false;
        if (thread != null) {
            try {
                // Waits at most 2 seconds for the reader; an interrupt ends the wait early.
                thread.join(2000);
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
        if (record != null) {
            try {
                // stop can throw on a recorder that never started; release still runs.
                record.stop();
            } catch (Exception ignored) {
            }
            record.release();
            record = null;
        }
    }

    private void writeHeader() throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // The data length is everything after the 44 placeholder bytes.
            int data = (int) raf.length() - 44;
            raf.seek(0);
            raf.writeBytes("RIFF");
            // The RIFF size counts the remaining 36 header bytes plus the data, so 1,920,000 data
            // bytes give 1,920,036. Integers are byte-reversed because RandomAccessFile writes
            // big-endian and WAV fields are little-endian.
            raf.writeInt(Integer.reverseBytes(36 + data));
            raf.writeBytes("WAVEfmt ");
            // 16 is the size of the fmt chunk; it is followed by format 1, which is PCM, and 1
            // channel.
            raf.writeInt(Integer.reverseBytes(16));
            raf.writeShort(Short.reverseBytes((short) 1));
            raf.writeShort(Short.reverseBytes((short) 1));
            raf.writeInt(Integer.reverseBytes(RATE));
            // The byte rate is RATE × 2 = 32000 bytes per second for one 16-bit channel.
            raf.writeInt(Integer.reverseBytes(RATE * 2));
            // Block align is 2 bytes per frame, followed by 16 bits per sample.
            raf.writeShort(Short.reverseBytes((short) 2));
            raf.writeShort(Short.reverseBytes((short) 16));
            raf.writeBytes("data");
            raf.writeInt(Integer.reverseBytes(data));
        }
    }
}
