package com.cyvonex.sdk.media;

import com.cyvonex.sdk.falcon.ppt.interfaces.IPPT;

/**
 * The courseware handed to the live room: the slides the room's board signals go to.
 */
public class CoursePlayer {
    public IPPT ippt;
}
