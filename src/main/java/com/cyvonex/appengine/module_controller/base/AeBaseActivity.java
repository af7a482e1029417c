/*
 * Gives room screens one crash handler: recodeCrash keeps the message for getLastCrash, logs it
 * and closes the screen.
 */
package com.cyvonex.appengine.module_controller.base;

import android.app.Activity;

import com.cyvonex.appengine.module_controller.utils.Vklogger;

/**
 * Base of the engine's room screens. When the engine reports a crash (TraceHelperUtil's crash
 * event) the room on top records it and closes.
 */
public class AeBaseActivity extends Activity {
    private String lastCrash;

    public void recodeCrash(String message) {
        lastCrash = message;
        Vklogger.e("room crash: " + message);
        // Skipped when the screen is already closing, so a second crash report does not call
        // finish again.
        if (!isFinishing()) {
            finish();
        }
    }

    public String getLastCrash() {
        return lastCrash;
    }
}
