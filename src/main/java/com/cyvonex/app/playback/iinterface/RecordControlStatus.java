/*
 * Control-bar counterpart of RecordStatus, with separate states for clicks on share.
 */
package com.cyvonex.app.playback.iinterface;

/**
 * What the control bar shows for the record/share button.
 */
public enum RecordControlStatus {
    NORMAL, PREPARE_RECORDING, READY_RECORDING, SHARING, SHARE_CLICKED, SHARE_WINDOW_CLICKED
}
