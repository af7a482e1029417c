/*
 * Response body of the media info call; data must be parsed a second time to get the MediaInfo.
 */
package com.cyvonex.playbacksdk.api;

import com.cyvonex.playbacksdk.proguard.IKeep;

/**
 * Media info answer: data holds the MediaInfo JSON as a string.
 */
public class MediaInfoResp implements IKeep {
    public int code;
    public String data;
}
