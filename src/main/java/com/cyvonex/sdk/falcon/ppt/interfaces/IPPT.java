/*
 * PPTLayout implements this: a tracker is attached, room updates arrive through update, loadUrl
 * shows the container page, and release tears everything down.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

import com.cyvonex.sdk.falcon.ppt.tracker.ITracker;
import com.cyvonex.sdk.ppt.model.PPTInfo;

/**
 * The courseware the live SDK drives: room courseware updates, the courseware container page and
 * the tracking of its events.
 */
public interface IPPT {
    void setTracker(ITracker tracker);

    /** A courseware update of the room (see {@link PPTInfo} for the types). */
    void update(PPTInfo info);

    /** Loads the class's courseware container page (attempt {@code loadCount}, 0 first). */
    void loadUrl(int loadCount, String sn, String classId);

    /**
     * Ends the courseware and clears the tracking sink.
     */
    void release();
}
