/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.agent.business.entity;

import com.rennoria.sdk.agent.engine.state.StateEngine;

/** One event of an upload batch: its type, time (microseconds), app state and details. */
public class EventBean {

    public String mEventType;
    public long mEventTime;
    public int mStateIndex;
    public String mStateKey;
    public BaseEventInfo mEventInfo;

    /** Index of the app state the event happens in. */
    public int getStateIndex() {
        return StateEngine.getEngine().getStateIndex();
    }

    public void correctEventTime(long eventTime) {
        mEventTime = eventTime;
    }

    /** Key grouping the event with its app state (and action, for actions). */
    public void uploadStateKey() {
        String key = mStateIndex + "_" + mEventType;
        if (mEventInfo instanceof ActionEventInfoBean) {
            key += "_" + ((ActionEventInfoBean) mEventInfo).mActionId;
        }
        mStateKey = key;
    }
}
