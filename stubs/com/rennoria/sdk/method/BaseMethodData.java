/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.method;

import com.rennoria.sdk.data.BaseData;

/** One traced method call (e.g. an onClick): where it ran, how long, on which thread. */
public class BaseMethodData extends BaseData {

    protected String activity;
    protected String fragmentName;
    protected String methodName;
    protected int methodType;
    protected int methodStatus;
    protected long methodTime;
    protected long methodTimeStamp;
    protected String threadName;
    protected boolean isMain;
    protected String intents;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
