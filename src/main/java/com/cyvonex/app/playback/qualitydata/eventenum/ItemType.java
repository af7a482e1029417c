/*
 * Each constant carries, in its type field, the lowercase string id used for that part.
 */
package com.cyvonex.app.playback.qualitydata.eventenum;

/**
 * Which part of the replay a quality event is about.
 */
public enum ItemType {
    PPT("ppt"),
    STUDENT_VIDEO("student_video"),
    TEACHER_VIDEO("teacher_video");

    public final String type;

    ItemType(String type) {
        this.type = type;
    }
}
