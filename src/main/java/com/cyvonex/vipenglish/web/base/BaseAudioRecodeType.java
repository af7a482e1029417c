package com.cyvonex.vipenglish.web.base;

/**
 * Base of the recording events between the JS module speecheva, the web screen and the
 * speech evaluator (AudioRecordBridge dispatches on the concrete type).
 */
public class BaseAudioRecodeType {
}
