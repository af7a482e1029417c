/*
 * The fields have no setters, so JSON parsing fills them by reflection; this is why the class
 * implements IKeep.
 */
package com.cyvonex.playbacksdk.model;

import com.cyvonex.playbacksdk.proguard.IKeep;

/**
 * One courseware interval reported by the page, start and end in ms of replay time.
 */
public class PPTInfo implements IKeep {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
