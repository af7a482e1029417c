/*
 * The listener receives the built dialog and must show it itself, then learns from dismissDialog
 * whether the user allowed playback.
 */
package com.cyvonex.vipenglish.media.callback;

import android.app.Dialog;

/**
 * The mobile-data prompt a player raises before playing: shown, then dismissed with the choice.
 */
public interface WifiDialogListener {
    void showDialog(Dialog dialog);

    void dismissDialog(boolean isAllowPlay);
}
