/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.agent.business.entity;

/** Details of a crash; custom crashes are ones the app reports itself. */
public class CrashEventInfoBean extends BaseEventInfo {

    public boolean iscustom;
}
