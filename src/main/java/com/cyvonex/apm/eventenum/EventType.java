/*
 * EventReporter writes the constant's name as the event type.
 */
package com.cyvonex.apm.eventenum;

/**
 * Kinds of APM events.
 */
public enum EventType {
    performance,
    business,
    error
}
