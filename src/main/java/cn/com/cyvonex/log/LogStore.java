/*
 * Synchronized writer that appends UTF-8 lines to a current file, which it opens lazily. It hands
 * each finished file's path to the listener and then starts over. write and flush share one lock,
 * so a hand-over never falls in the middle of a line.
 */
package cn.com.cyvonex.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Appends log lines to files in one directory. A file that reaches maxFileBytes is closed and
 * handed to the listener (isRoll true) and writing goes on in a new file; flush() hands over the
 * current file early (isRoll false).
 */
public class LogStore {

    public interface LogStoreListener {
        void onFull(String path, boolean isRoll);

        void onError();
    }

    private final File dir;
    private final long maxFileBytes;
    private final LogStoreListener listener;
    private File current;
    private int index;

    public LogStore(File dir, long maxFileBytes, LogStoreListener listener) {
        this.dir = dir;
        this.maxFileBytes = maxFileBytes;
        this.listener = listener;
    }

    public synchronized void write(String line) {
        try {
            if (current == null) {
                dir.mkdirs();
                // Millisecond time plus a per-instance counter keeps file names distinct, even for
                // two files made in the same millisecond.
                current = new File(dir, System.currentTimeMillis() + "_" + (index++) + ".log");
            }
            try (FileOutputStream out = new FileOutputStream(current, true)) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            }
            // The size check runs after the append, so a file can pass maxFileBytes by up to one
            // line. A limit of 0 or less hands over after every line.
            if (current.length() >= maxFileBytes) {
                handOver(true);
            }
        } catch (IOException e) {
            listener.onError();
        }
    }

    public synchronized void flush() {
        if (current != null && current.length() > 0) {
            handOver(false);
        }
    }

    private void handOver(boolean isRoll) {
        String path = current.getAbsolutePath();
        // current is cleared before the callback, so the next write always opens a fresh file.
        current = null;
        listener.onFull(path, isRoll);
    }
}
