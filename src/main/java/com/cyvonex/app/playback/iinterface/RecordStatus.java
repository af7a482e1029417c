/*
 * Constants run from idle, through recording and waiting, to the share.
 */
package com.cyvonex.app.playback.iinterface;

/**
 * Stages of recording a clip and sharing it.
 */
public enum RecordStatus {
    NORMAL, PREPARE_RECORDING, READY_RECORDING, WAIT_SHARE, SHARE_REQUEST, SHARE
}
