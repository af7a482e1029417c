package com.cyvonex.vipenglish.web.bean;

/**
 * EventBus event from the JS module speecheva: reset the recorder.
 */
public class ResetAudio {
}
