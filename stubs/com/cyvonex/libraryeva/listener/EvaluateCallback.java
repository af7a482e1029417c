package com.cyvonex.libraryeva.listener;

import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;

/** Stand-in (libraryeva speech-evaluation SDK, not served): what one evaluation tells its caller. */
public interface EvaluateCallback {
    void onRecordStart();

    void onVolume(float volume);

    void onRecordStop();

    void onError(EvError error);

    void onResult(EvResult result);
}
