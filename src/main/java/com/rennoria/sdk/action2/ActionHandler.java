/*
 * Runs on the action looper thread and turns each queued Message into work. The what code selects
 * one of the three processors (native actions, webview bridge events, React Native data) or a call
 * into the ActionManager singleton for engine data, network and crash events, flushes and state
 * changes. The processors receive this handler so they can add events back to the inherited cache.
 * resolveEventTime is the shared gate for timestamps: a negative time is counted as pending, and a
 * later non-negative time triggers a pass that rewrites the pending entries. drainEvents copies
 * and resets the cache under its lock.
 */
package com.rennoria.sdk.action2;

import android.os.Looper;
import android.os.Message;

import com.rennoria.sdk.agent.business.entity.EventBean;
import com.rennoria.sdk.agent.engine.state.StateEvent;
import com.rennoria.sdk.bridge.BridgeMessage;
import com.rennoria.sdk.core.TimeManager;
import com.rennoria.sdk.data.BaseData;
import com.rennoria.sdk.log.Logger;
import com.rennoria.sdk.methoddata.MethodData;
import com.rennoria.sdk.service.BaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActionHandler extends BaseHandler<ActionService> {
    /**
     * ActionService posts these same numbers as plain literals (1 through 8), so renumbering one
     * here means changing the sender too.
     */
    private static final int MSG_ACTION_ENTRY = 1;
    private static final int MSG_WEBVIEW_EVENT = 2;
    private static final int MSG_RN_DATA = 3;
    private static final int MSG_ENGINE_EVENT = 4;
    private static final int MSG_NETWORK_EVENT = 5;
    private static final int MSG_CUSTOM_CRASH_EVENT = 6;
    private static final int MSG_FLUSH = 7;
    private static final int MSG_STATE_CHANGE = 8;
    private final ActionProcessor actionProcessor = new ActionProcessor(this);
    private final WebviewActionReporter webviewProcessor = new WebviewActionReporter(this);
    private final RnActionProcessor rnProcessor = new RnActionProcessor(this);
    private final int maxBatchSize = 10;
    /**
     * Counts cached events that still hold a negative, uncorrected time; correctEventTimes scans
     * the cache only while this is above zero.
     */
    private final AtomicInteger pendingTimeCorrections = new AtomicInteger(0);

    public ActionHandler(Looper looper) {
        super(looper, ActionService.InstanceHolder.getInstance());
    }

    private void sendEvent(EventBean ev) {
        ActionManager.InstanceHolder.getInstance().handleEvent(ev, this);
    }
    /**
     * Rewrites each cached event whose time is still negative using TimeManager.correctTime, and
     * decrements the counter once per rewrite; the scan is skipped when the cache is empty or
     * nothing is pending.
     */
    private void correctEventTimes() {
        if (!eventCache.isEmpty() && this.pendingTimeCorrections.get() > 0) {
            synchronized (eventCache) {
                for (int i = 0; i < eventCache.size(); ++i) {
                    EventBean event = eventCache.get(i);

                    if (event.mEventTime < 0) {
                        this.pendingTimeCorrections.decrementAndGet();
                        event.correctEventTime(TimeManager.correctTime(event.mEventTime));
                    }
                }
            }
        }
    }


    private void flushPending() {
        long nowTime = TimeManager.currentTime();
        this.resolveEventTime(0);
        this.actionProcessor.flush(nowTime);
    }

    /**
     * A null payload means there is nothing to dispatch, so only MSG_FLUSH, which carries no
     * object, passes the guard. Any exception, including a ClassCastException from a mismatched
     * payload, is logged instead of thrown, so the looper keeps running.
     */
    public final void handleWork(Message msg) {
        try {
            if (msg.obj == null) {
                if (msg.what != MSG_FLUSH) return;
            }
            switch (msg.what) {
                case MSG_ACTION_ENTRY:
                    this.dispatchActionData((MethodData)msg.obj);
                    break;
                case MSG_WEBVIEW_EVENT:
                    this.dispatchWebviewEvent((BridgeMessage)msg.obj);
                    break;
                case MSG_RN_DATA:
                    this.dispatchRnData((RnActionProcessor.RnData)msg.obj);
                    break;
                case MSG_ENGINE_EVENT:
                    this.sendToEngine((BaseData)msg.obj);
                    return;
                case MSG_NETWORK_EVENT:
                    this.sendEvent((EventBean)msg.obj);
                    return;
                case MSG_CUSTOM_CRASH_EVENT:
                    ActionManager.InstanceHolder.getInstance().addCrashEvent((EventBean)msg.obj);
                    return;
                case MSG_FLUSH:
                    ActionManager.InstanceHolder.getInstance().flush(this);
                    return;
                case MSG_STATE_CHANGE:
                    dispatchStateChange((StateEvent)msg.obj);
                    return;
            }
        } catch (Exception e) {
            Logger.getInstance().log("ActionService handleWork is error %s.", e);
        }
    }

    public final void registerWithEngine() {
        ActionManager.InstanceHolder.getInstance().flush(this);
    }

    public final void clearEvents() {
        this.actionProcessor.clear();
        synchronized (this.eventCache) {
            this.eventCache.clear();
        }
    }

    private void dispatchActionData(MethodData methodData) {
        this.actionProcessor.process(methodData);
    }

    private void dispatchWebviewEvent(BridgeMessage root) {
        this.webviewProcessor.handleWebviewEvent(root);
    }

    private void dispatchRnData(RnActionProcessor.RnData rn) {
        this.rnProcessor.process(rn);
    }

    /**
     * The cache lock is held across flushing, correcting, copying and resetting. The result is a
     * new ArrayList, so callers can append to it without touching the cache; ActionService does
     * exactly that.
     */
    public final List<EventBean> drainEvents(boolean force) {
        synchronized (eventCache) {
            if (force) {
                long now = TimeManager.currentTime();
                // Passing zero fetches the server time. If that time is non-negative, pending
                // negative times are corrected before the processor flushes at the current local
                // time.
                this.resolveEventTime(0);
                this.actionProcessor.flush(now);
            }
            this.correctEventTimes();

            ArrayList<EventBean> result = new ArrayList<>(this.eventCache);
            resetEvents();
            return result;
        }
    }
    /**
     * Zero means now and is replaced with the server time. A negative value marks one more event
     * as awaiting correction and comes back unchanged. Example: the webview reporter passes -1500,
     * the counter goes from 0 to 1, and -1500 is stored until a later non-negative call corrects
     * it.
     */
    public final long resolveEventTime(long eventTime) {
        if (eventTime == 0L) {
            eventTime = TimeManager.serverTime();
        }
        if (eventTime < 0L) {
            this.pendingTimeCorrections.incrementAndGet();
        } else {
            this.correctEventTimes();
        }
        return eventTime;
    }

    private static void dispatchStateChange(StateEvent e) {
        ActionManager.InstanceHolder.getInstance().onStateChanged(e);
    }

    public static void configure(int batchSize, int sampleRate, int flushTime) {
        ActionManager.InstanceHolder.getInstance().setBatchSize(batchSize);
        ActionManager.InstanceHolder.getInstance().setSampleRate(sampleRate);
        ActionManager.InstanceHolder.getInstance().setFlushTime(flushTime);
    }

    private void sendToEngine(BaseData data) {
        ActionManager.InstanceHolder.getInstance().handleData(this, data);
    }

    /**
     * This runs on the calling thread, whereas the MSG_CUSTOM_CRASH_EVENT path reaches the same
     * addCrashEvent call from the looper.
     */
    public static void dispatchEvent(EventBean eventBean) {
        ActionManager.InstanceHolder.getInstance().addCrashEvent(eventBean);
    }
}
