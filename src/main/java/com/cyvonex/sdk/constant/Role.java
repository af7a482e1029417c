/*
 * Two owners only; there is no courseware entry.
 */
package com.cyvonex.sdk.constant;

/**
 * Who a live stream belongs to.
 */
public enum Role {
    TEACHER,
    STUDENT
}
