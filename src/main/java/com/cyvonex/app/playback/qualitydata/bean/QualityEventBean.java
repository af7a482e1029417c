/*
 * Plain carrier with public fields, where position and tsvalue are strings and timestamp is a
 * long; toString prints every field, eventId first.
 */
package com.cyvonex.app.playback.qualitydata.bean;

/**
 * One quality event of a replay (load, play, pause, drag, buffer end, …).
 */
public class QualityEventBean {

    public String classId;
    public String studentId;
    public String eventId;
    public String position;
    public String msg;
    public String api;
    public String command;
    public String tsvalue;
    public long timestamp;

    @Override
    public String toString() {
        return "QualityEventBean{eventId=" + eventId + ", classId=" + classId + ", studentId=" + studentId
                + ", position=" + position + ", msg=" + msg + ", api=" + api + ", command=" + command
                + ", tsvalue=" + tsvalue + ", timestamp=" + timestamp + "}";
    }
}
