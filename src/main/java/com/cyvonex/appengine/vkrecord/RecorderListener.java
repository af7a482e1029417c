/*
 * Outcome of a recording: an error message, or the duration in seconds and the file path.
 */
package com.cyvonex.appengine.vkrecord;

/**
 * Result of a video recording: its length in seconds and file, or why it failed.
 */
public interface RecorderListener {
    void onError(String error);

    void onGetResult(int secs, String filePath);
}
