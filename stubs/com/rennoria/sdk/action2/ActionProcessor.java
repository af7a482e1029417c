/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.action2;

import com.rennoria.sdk.agent.business.entity.ActionEventInfoBean;
import com.rennoria.sdk.agent.business.entity.EventBean;
import com.rennoria.sdk.methoddata.MethodData;

import java.util.ArrayList;
import java.util.List;

/**
 * Native user actions (click method records): each is held until the next flush, which turns it
 * into an action event of the handler's batch, timed from its start to the flush.
 */
public final class ActionProcessor {

    private final ActionHandler handler;
    private final List<MethodData> pending = new ArrayList<>();

    public ActionProcessor(ActionHandler handler) {
        this.handler = handler;
    }

    public void process(MethodData data) {
        synchronized (pending) {
            pending.add(data);
        }
    }

    public void flush(long now) {
        List<MethodData> actions;
        synchronized (pending) {
            actions = new ArrayList<>(pending);
            pending.clear();
        }
        for (MethodData data : actions) {
            EventBean event = new EventBean();
            event.mEventType = "action";
            event.mEventTime = handler.resolveEventTime(data.getEventTime());
            event.mStateIndex = event.getStateIndex();
            ActionEventInfoBean bean = new ActionEventInfoBean();
            bean.mType = 1;
            bean.mSourceAction = 0;
            bean.mName = data.getMethodName();
            bean.mViewName = data.getViewId();
            bean.mInfo = data.getText();
            bean.isCustom = false;
            bean.isSlow = false;
            bean.mLoadTime = data.getStartTime() > 0 ? Math.max(0L, now - data.getStartTime()) : 0L;
            event.mEventInfo = bean;
            event.uploadStateKey();
            handler.addEvent(event);
        }
    }

    public void clear() {
        synchronized (pending) {
            pending.clear();
        }
    }
}
