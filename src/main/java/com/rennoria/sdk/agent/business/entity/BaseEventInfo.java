/*
 * Defines lowercase string tags that name event types; it holds no instance state and no behavior.
 */
package com.rennoria.sdk.agent.business.entity;

/**
 * Not final, so subclasses inherit these constant names unqualified.
 */
public class BaseEventInfo {
    /**
     * These are compile-time constants, so their values are inlined into referencing code, and
     * changing one means recompiling those callers.
     */
    public static final String EVENT_TYPE_ACTION = "action";
    /**
     * Multiword tags join their words with no separator: ACTION_PRO becomes actionpro.
     */
    public static final String EVENT_TYPE_ACTION_PRO = "actionpro";
    public static final String EVENT_TYPE_ANR = "anr";
    public static final String EVENT_TYPE_CRASH = "crash";
    public static final String EVENT_TYPE_CUSTOMEVENT = "customevent";
    public static final String EVENT_TYPE_CUSTOMLOG = "customlog";
    public static final String EVENT_TYPE_CUSTOMMETRIC = "custommetric";
    public static final String EVENT_TYPE_H5 = "h5";
    public static final String EVENT_TYPE_INSTRUCTION = "instruction";
    public static final String EVENT_TYPE_JSERROR = "jserror";
    public static final String EVENT_TYPE_LAG = "lag";
    public static final String EVENT_TYPE_LAUNCH = "launch";
    public static final String EVENT_TYPE_NETWORK = "network";
    /**
     * Same joined form: ROUTE_CHANGE maps to routechange.
     */
    public static final String EVENT_TYPE_ROUTE_CHANGE = "routechange";
    public static final String EVENT_TYPE_SPEED_TEST = "speedtest";
    public static final String EVENT_TYPE_STATECHANGE = "statechange";
    public static final String EVENT_TYPE_VIEW = "view";
}
