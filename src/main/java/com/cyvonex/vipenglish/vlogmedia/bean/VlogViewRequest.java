/*
 * Two public long fields that are serialized as the body's student id and vlog id.
 */
package com.cyvonex.vipenglish.vlogmedia.bean;

/**
 * Records that the student watched a vlog.
 */
public class VlogViewRequest {
    public long studentId;
    public long vlogId;
}
