/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.agent.business.entity;

import java.util.List;

/** One method call in the call tree of a user action, on the thread that made it. */
public class ActionMethodNode {

    private final String methodName;
    private final long threadId = Thread.currentThread().getId();
    private int methodLevel;
    private List<ActionMethodNode> children;
    private ActionMethodNode parent;
    private String actionEventId;

    public ActionMethodNode(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setMethodLevel(int methodLevel) {
        this.methodLevel = methodLevel;
    }

    public void setChildren(List<ActionMethodNode> children) {
        this.children = children;
    }

    public ActionMethodNode getParent() {
        return parent;
    }

    public void setActionEventId(String actionEventId) {
        this.actionEventId = actionEventId;
    }

    public String getActionEventId() {
        return actionEventId;
    }
}
