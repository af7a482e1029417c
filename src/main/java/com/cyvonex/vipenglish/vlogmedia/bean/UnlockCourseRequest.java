/*
 * Public long fields that are serialized into the unlock request's body, with unlockType as a
 * number too.
 */
package com.cyvonex.vipenglish.vlogmedia.bean;

/**
 * Unlocks a vlog's course for the student (unlockType 4: with beans from the vlog list).
 */
public class UnlockCourseRequest {
    public long courseId;
    public long unlockType;
    public long classId;
    public long outlineId;
    public long studentId;
}
