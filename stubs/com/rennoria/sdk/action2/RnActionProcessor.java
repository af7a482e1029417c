/*
 * Stand-in for the outside APM/RUM monitoring agent (renamed), agent internals.
 * Written from the calls of the agent classes kept in the tree (action, action2, frame,
 * methoddata, stream); it collects and hands on data locally and contacts no server.
 */
package com.rennoria.sdk.action2;

import com.rennoria.sdk.agent.business.entity.ActionEventInfoBean;
import com.rennoria.sdk.agent.business.entity.EventBean;
import com.rennoria.sdk.util.TimeUtil;

/** User actions reported by React Native screens, turned into action events of the batch. */
public final class RnActionProcessor {

    private final ActionHandler handler;

    public RnActionProcessor(ActionHandler handler) {
        this.handler = handler;
    }

    public void process(RnData rn) {
        EventBean event = new EventBean();
        event.mEventType = "action";
        // Device time in milliseconds, negated until the time base corrects it (as web actions).
        event.mEventTime = handler.resolveEventTime(-TimeUtil.convert(rn.timestamp));
        event.mStateIndex = event.getStateIndex();
        ActionEventInfoBean bean = new ActionEventInfoBean();
        bean.mType = rn.type;
        bean.mSourceAction = 2;
        bean.mName = rn.name;
        bean.mViewName = rn.componentId;
        bean.mInfo = "inputType=" + rn.inputType + ", keyCode=" + rn.keyCode;
        event.mEventInfo = bean;
        event.uploadStateKey();
        handler.addEvent(event);
    }

    public static final class RnData {
        public final long timestamp;
        public final int type;
        public final String name;
        public final String inputType;
        public final String componentId;
        public final int keyCode;

        public RnData(long timestamp, int type, String name, String inputType, String componentId, int keyCode) {
            this.timestamp = timestamp;
            this.type = type;
            this.name = name;
            this.inputType = inputType;
            this.componentId = componentId;
            this.keyCode = keyCode;
        }

        @Override
        public String toString() {
            return "RnData{timestamp=" + timestamp + ", type=" + type + ", name='" + name
                    + "', inputType='" + inputType + "', componentId='" + componentId
                    + "', keyCode=" + keyCode + '}';
        }
    }
}
