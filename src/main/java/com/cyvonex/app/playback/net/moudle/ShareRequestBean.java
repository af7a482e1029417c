/*
 * Plain public fields with only Java's defaults; ShareDataUtils fills every one and writes type as
 * the name of an enum constant.
 */
package com.cyvonex.app.playback.net.moudle;

/**
 * Body of a request to make a shareable clip of a replay (real times of its start and end).
 */
public class ShareRequestBean {

    public String classId;
    public String studentId;
    public String userId;
    public String text;
    public String type;
    public String classroom;
    public int vendor;
    public boolean interactive;
    public long startTime;
    public long endTime;
}
