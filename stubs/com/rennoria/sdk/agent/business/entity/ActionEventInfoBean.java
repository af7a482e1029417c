/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.agent.business.entity;

import java.util.UUID;

/** Details of a user action: kind, source (0 native, 1 web, 2 RN), name, view, duration. */
public class ActionEventInfoBean extends BaseEventInfo {

    public final String mActionId = UUID.randomUUID().toString();
    public int mType;
    public int mSourceAction;
    public String mName;
    public String mViewName;
    public String mInfo;
    public boolean isCustom;
    public boolean isSlow;
    public long mLoadTime;
    public ActionMethodNode mMethod;
}
