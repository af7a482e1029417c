/*
 * Public fields only: position and duration are kept as strings and timestamp as a long, and
 * toString lists all five.
 */
package com.cyvonex.app.playback.qualitydata.bean;

/**
 * One quality heartbeat: where the replay is and how long it lasts (ms).
 */
public class QualityHeartBean {

    public String classId;
    public String studentId;
    public String position;
    public String duration;
    public long timestamp;

    @Override
    public String toString() {
        return "QualityHeartBean{classId=" + classId + ", studentId=" + studentId + ", position=" + position
                + ", duration=" + duration + ", timestamp=" + timestamp + "}";
    }
}
