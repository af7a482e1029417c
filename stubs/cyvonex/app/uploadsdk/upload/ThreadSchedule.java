// Stand-in for the in-house upload SDK (cyvonex.app.uploadsdk, not served): hands a batch of files to an
// upload listener a few at a time; each scheduleNext() starts the next waiting file.
package cyvonex.app.uploadsdk.upload;

import java.util.List;

public class ThreadSchedule {
    public static final int MAX_RUNNING = 3;

    public interface UploadListener {
        void doUpload(String filePath, String key);

        void cancelUpload();

        void uploadTotalSize(int totalCount);
    }

    private final List<String> keys;
    private final List<String> filePaths;
    private final UploadListener listener;
    private int next;

    public ThreadSchedule(List<String> keys, List<String> filePaths, UploadListener listener) {
        this.keys = keys;
        this.filePaths = filePaths;
        this.listener = listener;
    }

    /** Announces the batch size and starts the first files; a batch whose keys and paths don't pair up is cancelled. */
    public void start() {
        if (keys == null || filePaths == null || keys.isEmpty() || keys.size() != filePaths.size()) {
            listener.cancelUpload();
            return;
        }
        listener.uploadTotalSize(filePaths.size());
        for (int i = 0; i < MAX_RUNNING; i++) {
            scheduleNext();
        }
    }

    public void scheduleNext() {
        int index;
        synchronized (this) {
            if (next >= filePaths.size()) {
                return;
            }
            index = next++;
        }
        listener.doUpload(filePaths.get(index), keys.get(index));
    }
}
