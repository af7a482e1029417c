/*
 * Listener for one download's progress; every method receives the DownloadTask, which tells the
 * listener which download the event belongs to.
 */
package com.cyvonex.filedownload.downloadcore;

import unnamed.DownloadTask;

/**
 * Progress of one file download, reported on the main thread.
 */
public interface DownloadCallback {
    void onStart(DownloadTask task);

    void onProgress(DownloadTask task);

    void onPause(DownloadTask task);

    /** errorType: DownloadTask.ERROR_NETWORK, ERROR_HTTP or ERROR_FILE. */
    void onError(DownloadTask task, int errorType, String exception);

    void onCompleted(DownloadTask task);
}
