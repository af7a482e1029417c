/*
 * Callback receiving each finished stroke as a line with user id, colour and point path.
 */
package com.cyvonex.sdk.ppt.interfaces;

import com.cyvonex.sdk.ppt.model.PPTInfo;

/**
 * A line the user drew on the whiteboard, to be sent to the room.
 */
public interface SCDrawLineListener {
    void onDrawLine(PPTInfo.Line line);
}
