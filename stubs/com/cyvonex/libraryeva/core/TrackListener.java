package com.cyvonex.libraryeva.core;

import com.cyvonex.libraryeva.model.EvaluateParam;

import org.json.JSONObject;

/** Stand-in (libraryeva speech-evaluation SDK, not served): the engine's diagnostics. */
public interface TrackListener {
    void doOnEnginCreateError(String msg);

    void doOnEvaluateError(EvaluateParam param, String msg);

    void doOnEvaluateSuccess(EvaluateParam param, String result);

    void doOnEvaluationLog(EvaluateParam param, JSONObject log);
}
