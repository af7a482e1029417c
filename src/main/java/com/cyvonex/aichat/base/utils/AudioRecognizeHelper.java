/*
 * A singleton holds at most one Session, and startRecognition drops any previous one before
 * starting the next, so an old answer's callbacks never reach a new listener. Each Session runs a
 * background thread that copies raw PCM from AudioRecord into the file behind a 44-byte
 * placeholder, alongside a SpeechRecognizer started on the calling thread. stop() ends listening,
 * then on a new thread stops the recorder, writes the real header and posts the path; the text
 * arrives separately through onResults or onError. init must run before the first start, because
 * the Application and cache folder come from it.
 */
package com.cyvonex.aichat.base.utils;

import android.app.Application;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Streaming speech recognition of one answer at a time: the microphone is recorded to a WAV file
 * (16 kHz, mono, 16 bit) in the helper's cache folder while the platform recogniser
 * (android.speech, in the engine's language) streams the text heard so far. The listener gets the
 * start, the streamed text, then after stopRecognitionAsync the final text and the file's path.
 */
public class AudioRecognizeHelper {

    public interface AudioRecognizeListener {
        void onError();

        /** The final text; empty when nothing was heard. */
        void onGetResultText(String text);

        /** The recording's WAV file. */
        void onGetResultPath(String path);

        /** The text heard so far, followed by the two-character listening mark " …". */
        void onGetMessage(String content);

        void onStart();
    }

    /**
     * Sample rate in Hz, used both by AudioRecord and in the WAV header.
     */
    private static final int RATE = 16000;
    private static final String LISTENING_MARK = " …";
    /**
     * Created eagerly and shared by all callers, so only one answer can be recorded at a time.
     */
    private static final AudioRecognizeHelper INSTANCE = new AudioRecognizeHelper();

    /**
     * Listener calls from worker threads are posted here so they run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    /**
     * Read when a session starts, so setEngineType affects only later sessions.
     */
    private String language = "en-US";
    private File cacheDirectory;
    /**
     * The running session, or null after release; each startRecognition replaces it.
     */
    private Session session;

    public static AudioRecognizeHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        cacheDirectory = new File(application.getCacheDir(), "audio_recognize");
    }

    /** "en" English, "zh" Chinese. */
    public void setEngineType(String engineType) {
        // Any value other than "zh", including null, selects English.
        language = "zh".equals(engineType) ? "zh-CN" : "en-US";
    }

    public String getCurrentCacheDirectory() {
        // Null until init has run.
        return cacheDirectory == null ? null : cacheDirectory.getAbsolutePath();
    }

    public void startRecognition(AudioRecognizeListener listener) {
        // Cancels any running session first, so its listener stays silent from here on.
        release();
        Session current = new Session(listener);
        session = current;
        current.start();
    }

    /** Ends the answer: the final text and the file's path follow through the listener. */
    public void stopRecognitionAsync() {
        if (session != null) {
            // Does nothing when no session exists, for example after release.
            session.stop();
        }
    }

    /** Drops the running answer; its listener hears nothing more. */
    public void release() {
        if (session != null) {
            session.cancel();
            session = null;
        }
    }

    private final class Session implements RecognitionListener {
        private final AudioRecognizeListener listener;
        private SpeechRecognizer recognizer;
        private AudioRecord record;
        private Thread thread;
        private volatile boolean running;
        /**
         * Set only by cancel; every listener call, direct or posted, checks it first, so a dropped
         * session's listener is never called.
         */
        private boolean cancelled;
        private File file;

        Session(AudioRecognizeListener listener) {
            this.listener = listener;
        }

        void start() {
            try {
                // A folder that is missing and cannot be created fails the start, which reports
                // onError.
                if (!cacheDirectory.exists() && !cacheDirectory.mkdirs()) {
                    throw new IOException("no cache folder");
                }
                // The buffer is at least 2048 bytes, and Math.max also turns a negative error
                // result from getMinBufferSize into 2048.
                int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                file = new File(cacheDirectory, "recognize_" + System.currentTimeMillis() + ".wav");
                final FileOutputStream out = new FileOutputStream(file);
                // 44 zero bytes reserve room for the WAV header, which writeHeader fills once the
                // data length is known.
                out.write(new byte[44]);
                record.startRecording();
                // Set before the thread starts so its loop runs; clearing it is how stopRecording
                // ends the loop.
                running = true;
                final AudioRecord rec = record;
                thread = new Thread(() -> {
                    byte[] buf = new byte[size];
                    try {
                        while (running) {
                            // Blocks until samples arrive; a negative count is an AudioRecord
                            // error and ends the loop.
                            int n = rec.read(buf, 0, buf.length);
                            if (n < 0) {
                                break;
                            }
                            out.write(buf, 0, n);
                        }
                        // The file is closed here once running turns false; stopRecording joins
                        // this thread before the header is written.
                        out.close();
                    } catch (IOException ignored) {
                    }
                });
                thread.start();

                // Created from the Application, and its callbacks come to this Session.
                recognizer = SpeechRecognizer.createSpeechRecognizer(application);
                recognizer.setRecognitionListener(this);
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                // Partial results feed onPartialResults, which streams text to onGetMessage.
                intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                recognizer.startListening(intent);
                // Posted only after both the recorder and the recognizer have started.
                mainHandler.post(() -> {
                    if (!cancelled) {
                        listener.onStart();
                    }
                });
            } catch (Exception e) {
                // A failure anywhere in setup releases whatever recorder or thread had started and
                // reports onError instead of onStart.
                stopRecording();
                mainHandler.post(() -> {
                    if (!cancelled) {
                        listener.onError();
                    }
                });
            }
        }

        void stop() {
            if (recognizer != null) {
                // The recognizer then delivers its final text through onResults or onError, apart
                // from the path posted below.
                recognizer.stopListening();
            }
            // When setup failed or recording already stopped, no path is posted.
            if (record == null) {
                return;
            }
            // Joining the writer can take up to two seconds, so stopping and writing the header
            // run off the calling thread.
            new Thread(() -> {
                stopRecording();
                try {
                    writeHeader();
                } catch (IOException e) {
                    mainHandler.post(() -> {
                        if (!cancelled) {
                            listener.onError();
                        }
                    });
                    return;
                }
                String path = file.getAbsolutePath();
                mainHandler.post(() -> {
                    if (!cancelled) {
                        listener.onGetResultPath(path);
                    }
                });
            }).start();
        }

        void cancel() {
            // Set first, so listener calls already posted to the main thread are dropped when they
            // run.
            cancelled = true;
            if (recognizer != null) {
                recognizer.cancel();
                recognizer.destroy();
                recognizer = null;
            }
            // Recording stops on a new thread, and no header is written, so the file keeps its
            // zeroed placeholder.
            new Thread(this::stopRecording).start();
        }

        /**
         * synchronized so stop and cancel threads do not release the same recorder twice; the
         * second caller finds thread and record already null.
         */
        private synchronized void stopRecording() {
            running = false;
            if (thread != null) {
                try {
                    // Waits at most 2 s for the writer loop to see running false and close the
                    // file.
                    thread.join(2000);
                } catch (InterruptedException ignored) {
                }
                thread = null;
            }
            if (record != null) {
                try {
                    // stop() may throw if the recorder never started recording; release still runs
                    // after it.
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
                record = null;
            }
        }

        private void writeHeader() throws IOException {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // Bytes of PCM after the placeholder: a 5 s answer holds 5 × 16000 × 2 = 160000
                // bytes, so the file is 160044 bytes and the RIFF size below is 160036.
                int data = (int) raf.length() - 44;
                raf.seek(0);
                raf.writeBytes("RIFF");
                // RandomAccessFile writes big-endian, so reverseBytes turns each number into the
                // little-endian form WAV uses.
                raf.writeInt(Integer.reverseBytes(36 + data));
                raf.writeBytes("WAVEfmt ");
                raf.writeInt(Integer.reverseBytes(16));
                // Format 1 is PCM, followed by a channel count of 1.
                raf.writeShort(Short.reverseBytes((short) 1));
                raf.writeShort(Short.reverseBytes((short) 1));
                raf.writeInt(Integer.reverseBytes(RATE));
                // Byte rate is 16000 × 2 = 32000 and block align is 2, because each mono 16-bit
                // sample takes 2 bytes.
                raf.writeInt(Integer.reverseBytes(RATE * 2));
                raf.writeShort(Short.reverseBytes((short) 2));
                raf.writeShort(Short.reverseBytes((short) 16));
                raf.writeBytes("data");
                raf.writeInt(Integer.reverseBytes(data));
            }
        }

        /**
         * Takes the recognizer's first candidate, or an empty string when the bundle, the list or
         * that first entry is missing.
         */
        private String best(Bundle results) {
            ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            return texts == null || texts.isEmpty() || texts.get(0) == null ? "" : texts.get(0);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            if (!cancelled) {
                // The mark is appended even to empty text, so onGetMessage can get " …" alone
                // before any word is heard.
                listener.onGetMessage(best(partialResults) + LISTENING_MARK);
            }
        }

        @Override
        public void onResults(Bundle results) {
            if (!cancelled) {
                // Final text for the answer, arriving apart from the file path that stop posts.
                listener.onGetResultText(best(results));
            }
        }

        @Override
        public void onError(int error) {
            if (cancelled) {
                return;
            }
            // Nothing heard is an empty answer, not a failure.
            if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                listener.onGetResultText("");
            } else {
                // Every other error code ends in onError, the same callback a failed start uses.
                listener.onError();
            }
        }

        /**
         * The remaining RecognitionListener callbacks are required by the interface and do nothing
         * here.
         */
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
