package com.cyvonex.vipenglish.web.bean;

import com.cyvonex.vipenglish.web.base.BaseAudioRecodeType;

/**
 * EventBus event from the JS module speecheva: reset the recorder.
 */
public class ResetAudio extends BaseAudioRecodeType {
}
