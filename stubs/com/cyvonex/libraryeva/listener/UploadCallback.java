package com.cyvonex.libraryeva.listener;

/** Stand-in (libraryeva speech-evaluation SDK, not served): the recording's upload. */
public interface UploadCallback {
    void onUploadCompleted(String url);

    void onUploadFailed();
}
