/*
 * Captures 16 kHz mono 16-bit audio on a background thread, either from the microphone or by
 * pulling samples from EvaluateManager in feed mode, and streams it to a file and to a listener.
 * start() sets up the recorder and launches recordToFile(), which loops reading buffers, reports
 * volume, and passes each buffer to writeChunk(). writeChunk() groups reads with bufferChunk()
 * until chunkThreshold of them are pending, then encodes them as MP3 or raw little-endian PCM.
 * stop() clears the volatile recording flag to end the loop, which then sends a final zero-length
 * chunk to flush everything.
 */
package com.cyvonex.iscp.engine.internal;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.iscp.mp3.Encoder;
import com.cyvonex.libraryeva.core.Constants;
import com.cyvonex.libraryeva.core.EvaluateManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Logger3;
import unnamed.TimeUtils;

@Instrumented
public class Recorder {
    public static final String TAG = Recorder.class.getName();

    /**
     * At this rate, with mono 16-bit PCM, one short holds one sample, so one second is 16000
     * shorts and one millisecond is 16 shorts.
     */
    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    public static final int ENCODING_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public String filePath;
    public RecorderListener listener;
    /**
     * Number of shorts requested per read; start() replaces the default with 6144 for MP3 or 4800
     * for PCM, and it is also the divisor for chunkThreshold and maxPackets.
     */
    public int bufferSize = 1600;
    /**
     * Read-loop iterations allowed before recordToFile() stops by itself and reports
     * onRecorderStopped(true).
     */
    public int maxPackets = 0;
    public String sessionId = "";

    /**
     * Copies of recent reads waiting to be merged; only the recording thread touches it, through
     * writeChunk().
     */
    public List<short[]> pendingChunks = new ArrayList<>();
    /**
     * How many pending reads trigger a merge; recordToFile() recomputes it after every non-zero
     * read.
     */
    public int chunkThreshold = 2;

    /**
     * Volatile so a stop() on another thread is seen by the read loop without locking.
     */
    public volatile boolean recording;

    public AudioRecord audioRecord;
    public final boolean useMp3;
    public final boolean feedMode;

    public Recorder(String path, boolean useMp3, boolean feedMode) {
        this.filePath = path;
        this.useMp3 = useMp3;
        this.feedMode = feedMode;
    }

    /**
     * onRecorderData receives each encoded batch, then a zero-length array once recording has
     * ended.
     */
    public interface RecorderListener {
        void onVolume(float volume);

        void onRecorderError();

        void onFileError();

        void onRecorderStopped(boolean force);

        void onRecorderData(byte[] data);
    }

    /**
     * Root-mean-square of the samples divided by 32767; e.g. every sample at 16384 gives about
     * 0.5, and an empty array gives 0 instead of dividing by zero.
     */
    public static float computeVolume(short[] shorts) {
        if (shorts.length == 0) {
            return 0;
        }
        double sumOfSquares = 0;
        for (short s : shorts) {
            sumOfSquares += Math.pow(s, 2);
        }
        double rms = Math.sqrt(sumOfSquares / shorts.length);
        return (float) (rms / Short.MAX_VALUE);
    }

    /**
     * Returns null while fewer than chunkThreshold chunks are pending; e.g. with a threshold of 3,
     * the first two reads return null and the third returns all three merged. flush forces a merge
     * whatever the count, and empty chunks are never queued.
     */
    public final short[] bufferChunk(short[] chunk, boolean flush) {
        if (chunk.length > 0) {
            pendingChunks.add(chunk);
        }
        if (pendingChunks.size() < chunkThreshold && !flush) {
            return null;
        }
        return drainBuffer();
    }

    /**
     * Joins the pending chunks in order into one array and empties the list; with nothing pending
     * it returns a zero-length array.
     */
    public final short[] drainBuffer() {
        int total = 0;
        for (short[] chunk : pendingChunks) {
            total += chunk.length;
        }
        short[] merged = new short[total];
        int pos = 0;
        for (short[] chunk : pendingChunks) {
            System.arraycopy(chunk, 0, merged, pos, chunk.length);
            pos += chunk.length;
        }
        pendingChunks.clear();
        return merged;
    }

    public final void writeChunk(short[] buffer, FileOutputStream stream) throws IOException {
        // The clone is needed because the microphone path reuses one buffer for every read, and
        // pcmToBytes zeroes what it converts; queueing the live array would corrupt chunks that
        // are still pending.
        short[] batch = bufferChunk(buffer.clone(), buffer.length == 0);

        if (batch != null && batch.length > 0) {
            byte[] outputData;
            if (useMp3) {
                // the output buffer size is 1.25 * input length + 7200.
                byte[] mp3buf = new byte[(int) (batch.length * 1.25 + 7200)];
                // The same batch is passed as both sample inputs.
                int encodedSize = Encoder.encode(batch, batch, batch.length, mp3buf);
                if (encodedSize < 0) {
                    Constants.trackError("encode error encodedSize "
                            + encodedSize + " org data size " + buffer.length, sessionId);
                    Logger3.error(TAG, "sendAudio: encode failed " + encodedSize + " org data size " + buffer.length);
                }
                // If encoding fails, the batch is dropped and nothing is written or sent for it.
                outputData = encodedSize < 0 ? null : Arrays.copyOf(mp3buf, encodedSize);
            } else {
                outputData = pcmToBytes(batch);
            }
            if (outputData != null) {
                Logger3.debug(TAG, "after encode size:" + outputData.length);
                stream.write(outputData, 0, outputData.length);
                listener.onRecorderData(outputData);
            }
        }
        // An empty buffer marks the end of the stream: pending chunks were drained above, then the
        // MP3 tail is flushed and a zero-length array is always sent last.
        if (buffer.length == 0) {
            if (useMp3) {
                byte[] endBuf = new byte[7200];
                // when finish recording,we must call flush to flush mp3 inner buffer
                endBuf = Arrays.copyOf(endBuf, Encoder.flush(endBuf));
                stream.write(endBuf, 0, endBuf.length);
                listener.onRecorderData(endBuf);
            }
            listener.onRecorderData(new byte[0]);
            Constants.trackStep(" read data length is zero", sessionId);
        }
    }

    public void signalEmptyData() {
        if (listener != null) {
            listener.onRecorderData(new byte[0]);
        }
    }

    /**
     * Writes each sample low byte first, so 0x1234 becomes 0x34, 0x12, and -1 becomes 0xFF, 0xFF.
     */
    public final byte[] pcmToBytes(short[] data) {
        int size = data.length;
        byte[] byteData = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            byteData[i * 2] = (byte) (data[i] & 0xff);
            byteData[i * 2 + 1] = (byte) (data[i] >> 8);
            // Also zeroes the input array as it goes, so the caller's samples do not survive the
            // call.
            data[i] = 0;
        }
        return byteData;
    }

    public boolean start(RecorderListener listener, long timelimit,String sessionId) {
        this.listener = listener;
        bufferSize = useMp3 ? 6144 : 4800;
        // E.g. timelimit 60000 in PCM mode gives 16 * 60000 / 4800 = 200 read iterations; a
        // timelimit of 0 gives 0, so the loop ends after its first iteration.
        this.maxPackets = (int) (16 * timelimit / bufferSize);
        this.sessionId = sessionId;
        try {
            if (!feedMode) {
                // release any existing recorder
                stop();
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        SAMPLE_RATE, CHANNEL_CONFIG,
                        ENCODING_FORMAT, bufferSize);
                audioRecord.startRecording();
            }
            recording = true;
            // The loop runs on its own thread, so start() returns as soon as the recorder is
            // started.
            AsynchronousInstrumentation.threadStart(new Thread(new Runnable() {
                @Override
                public void run() {
                    recordToFile();
                }
            }, "AudioRecorder Thread"));
        } catch (Exception e) {
            Constants.trackError("startRecording()", "");
            Logger3.error(TAG, "recorder.startRecording() fail");
            listener.onRecorderError();
            return false;
        }
        Constants.trackStep("recorder_start recordTimeout=" + timelimit, this.sessionId);
        return true;
    }

    /**
     * Synchronized with the read in recordToFile(), so the AudioRecord cannot be released while a
     * read on it is in progress.
     */
    public synchronized void stop() {
        recording = false;
        if (audioRecord != null) {
            Constants.trackStep("stop is called and local time is " + TimeUtils.currentTime(), sessionId);
            Logger3.info(TAG, "recorder stopRecording");
            try {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {
                Constants.trackStep("release recorder exception: " + e.getMessage(), sessionId);
            }
        }
    }

    /**
     * Runs on the recorder thread until recording turns false or maxPackets is reached, then
     * flushes and closes the file.
     */
    public final void recordToFile() {
        short[] buffer = new short[bufferSize];
        int shortRead;
        FileOutputStream outputStream = null;
        try {
            int pkgCount = 0;
            outputStream = new FileOutputStream(filePath);
            Constants.trackStep("start record and wirte to file and state is " + recording + " is feed " + feedMode + " and local time is " + TimeUtils.currentTime(), sessionId);
            boolean isSend = false;
            while (recording) {
                if (feedMode) {
                    // In feed mode, a null from readAudio() becomes an empty array, so it counts
                    // as a zero-length read rather than failing.
                    buffer = EvaluateManager.getInstance().readAudio();
                    if (buffer == null) {
                        buffer = new short[0];
                    }
                    shortRead = buffer.length;
                } else {
                    synchronized (this) {
                        shortRead = audioRecord != null ? audioRecord.read(buffer, 0, bufferSize) : 0;
                    }
                }
                if (shortRead != 0) {
                    // Sets the merge size so that one batch holds about bufferSize shorts; e.g.
                    // 4800 / 1600 = 3 reads per batch.
                    this.chunkThreshold = this.bufferSize / shortRead;
                }
                Logger3.info(TAG, "shortRead:" + shortRead + " buffersize: " + chunkThreshold);
                // Volume is computed over the whole buffer array, not only the shortRead samples
                // just filled.
                float volume = computeVolume(buffer);
                // Write shorts to file
                if (recording) {
                    if (shortRead > 0) {
                        listener.onVolume(volume);
                    } else {
                        // Records a failed or empty read only the first time it happens in a
                        // session.
                        if (!isSend) {
                            Constants.trackError("read data return:" + shortRead + " at:" + pkgCount, sessionId);
                            isSend = true;
                        }
                    }
                    // recording is volatile and can turn false between the two checks; in that
                    // case the buffer is still written.
                    if (shortRead > 0 || !recording) {
                        writeChunk(buffer, outputStream);
                    }
                }
                pkgCount++;
                if (pkgCount >= this.maxPackets) {
                    Constants.trackStep("pkgCount=" + pkgCount + ", pkg=" + this.maxPackets, sessionId);
                    listener.onRecorderStopped(true);
                    break;
                }
            }
            // Drains leftover chunks and sends the end signal; skipped if an IOException ended the
            // loop.
            writeChunk(new short[0], outputStream);
        } catch (FileNotFoundException e) {
            Constants.trackError("FileNotFoundException", "");
            Logger3.error(TAG, "FileNotFoundException");
            listener.onFileError();
        } catch (IOException e) {
            Constants.trackError("IOException", "");
            Logger3.error(TAG, "IOException");
            listener.onFileError();
        }
        // The stream is closed whether the loop ended normally or through a caught exception.
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Constants.trackStep("recorder done", sessionId);
    }
}
