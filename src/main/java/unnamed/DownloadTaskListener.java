/*
 * Gives okdownload's taskStart an empty body, so subclasses implement only the end callback they
 * still owe.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

/**
 * Download listener that only needs the end of a task (taskEnd); the start is ignored.
 */
public abstract class DownloadTaskListener extends DownloadListener2 {
    /**
     * A task start is received and ignored.
     */
    @Override
    public void taskStart(@NonNull DownloadTask task) {
    }
}
