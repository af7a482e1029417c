/*
 * Bundles class, course, outline and student ids; all four constructor parameters are long, so
 * swapped arguments still compile.
 */
package com.cyvonex.vipenglish.qin.bean;

import androidx.annotation.Keep;

@Keep
public class TopicPostBean {
    public long classId;
    public long courseId;
    public long outlineId;
    public long studentId;

    public TopicPostBean(long classId, long courseId, long outlineId, long studentId) {
        this.classId = classId;
        this.courseId = courseId;
        this.outlineId = outlineId;
        this.studentId = studentId;
    }
}
