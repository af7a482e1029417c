/*
 * Collects user-action telemetry from several sources and funnels it onto one looper thread. Each
 * listener callback, and the static reportAction entry, posts a numbered Message whose code
 * matches ActionHandler's MSG_ constants, and handleMessage passes it to ActionHandler.handleWork.
 * No source is registered until toggle runs; toggle starts the thread and sets started. The
 * enabled flag from updateConfig decides whether the request, network, crash and state sources are
 * hooked up and whether most callbacks post at all. drainEvents pulls out the gathered events, and
 * shutdown unregisters everything and clears the cache.
 */
package com.rennoria.sdk.action2;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.rennoria.sdk.agent.business.entity.BaseEventInfo;
import com.rennoria.sdk.agent.business.entity.CrashEventInfoBean;
import com.rennoria.sdk.agent.business.entity.EventBean;
import com.rennoria.sdk.agent.engine.state.StateEngine;
import com.rennoria.sdk.agent.engine.state.StateEvent;
import com.rennoria.sdk.agent.engine.state.StateListener;
import com.rennoria.sdk.agent.engine.webview.WebviewDataListener;
import com.rennoria.sdk.agent.engine.webview.WebviewListenerRegistry;
import com.rennoria.sdk.bridge.BridgeMessage;
import com.rennoria.sdk.core.RumAgent;
import com.rennoria.sdk.core.TimeManager;
import com.rennoria.sdk.data.BaseData;
import com.rennoria.sdk.event.RequestEvent;
import com.rennoria.sdk.event.RequestEventDispatcher;
import com.rennoria.sdk.event.RequestEventListener;
import com.rennoria.sdk.log.Logger;
import com.rennoria.sdk.methoddata.MethodData;
import com.rennoria.sdk.methoddata.MethodDataCallback;
import com.rennoria.sdk.methoddata.MethodDataManager;
import com.rennoria.sdk.service.AbstractService;
import com.rennoria.sdk.service.LooperManager;
import com.rennoria.sdk.webviewdata.WebviewData;

import java.util.List;
import java.util.UUID;

// 行为服务

public final class ActionService extends AbstractService
                                      implements AbstractService.EventListener,
                                                 StateListener,
                                                 WebviewDataListener,
                                                 MethodDataCallback,
                                                 RequestEventListener {
    private final String eventType = "action";
    /**
     * This flag is volatile because callbacks on other threads read it; a sample rate of zero
     * forces it off.
     */
    private volatile boolean enabled = false;
    /**
     * Holds the key plus state of the last non-query request event, which onRequestEvent compares
     * against to spot repeated starts.
     */
    private String lastEventKey = "";
    private boolean inQueryEvent = false;
    private ActionHandler actionHandler;
    private int batchSize;
    private int sampleRate;
    private int maxCacheSize;
    /**
     * Counts the repeated start events that were absorbed; each later end event uses up one
     * instead of being forwarded.
     */
    private int duplicateCount;


    public ActionService(RumAgent agent) {
        super(null);
        threadName = "RUM-Action-Thread";
        // The handler is built on whatever looper LooperManager holds for this thread name right
        // now; toggle replaces the handler if the started thread has a different looper.
        Looper looper = LooperManager.getInstance().getLooper(threadName);
        actionHandler = new ActionHandler(looper);
    }

    public static ActionService getInstance() {
        return ActionService.InstanceHolder.getInstance();
    }

    /**
     * Hooks into the request, network, crash and state sources, then pushes the current batch
     * size, sample rate and cache size to ActionManager. toggle calls this on every run while
     * enabled is true.
     */
    private void registerServices() {
        RequestEventDispatcher.getInstance().register(this);
        AbstractService.registerListener(AbstractService.EventSource.NETWORK, this);
        AbstractService.registerListener(AbstractService.EventSource.CRASH, this);
        StateEngine.getEngine().registerService(this);
        ActionHandler.configure(this.batchSize, this.sampleRate, this.maxCacheSize);
    }

    private void unregisterServices() {
        RequestEventDispatcher.getInstance().unregister(this);
        AbstractService.unregisterListener(AbstractService.EventSource.NETWORK, this);
        AbstractService.unregisterListener(AbstractService.EventSource.CRASH, this);
        StateEngine.getEngine().unRegisterService(this);
        ActionManager.InstanceHolder.getInstance().flush(this.actionHandler);
    }

    /**
     * Only positive values replace a stored setting; a sample rate of zero disables the service
     * and negative values are ignored. Example: updateConfig(true, 0, 0, 50) keeps batchSize and
     * sampleRate, sets maxCacheSize to 50 and leaves enabled false.
     */
    public final void updateConfig(boolean enabled, int batchSize, int sampleRate, int maxCacheSize) {
        this.enabled = enabled;
        if (batchSize > 0) {
            this.batchSize = batchSize;
        }

        if (sampleRate > 0) {
            this.sampleRate = sampleRate;
        } else if (sampleRate == 0) {
            this.enabled = false;
        }

        if (maxCacheSize > 0) {
            this.maxCacheSize = maxCacheSize;
        }

    }

    @Override
    public final boolean toggle() {
        this.notifyState("action", AbstractService.ServiceState.STARTING);
        if (!started) {
            this.started = true;
            //create Looper and handler
            this.startThread(this.threadName);
            if (LooperManager.getInstance().getLooper(this.threadName) != this.actionHandler.getLooper()) {
                this.actionHandler = new ActionHandler(LooperManager.getInstance().getLooper(this.threadName));
            }
            // receive method data callbacks
            MethodDataManager.getInstance().registerService(this);
            if (this.enabled) {
                this.registerServices();
            }

            WebviewListenerRegistry.getInstance().addListener(this);
            this.notifyState("action", AbstractService.ServiceState.STARTED);
            return true;
        } else {
            if (this.enabled) {
                this.registerServices();
            } else {
                this.unregisterServices();
            }

            this.notifyState("action", AbstractService.ServiceState.ALREADY_STARTED);
            return false;
        }
    }

    /**
     * Posts a type 15 MethodData carrying the caller's thread id on the engine path (code 4).
     * Nothing is posted before toggle or while disabled.
     */
    public final void reportCurrentThreadEvent() {
        if (this.started && this.enabled) {
            BaseData data = new MethodData();
            data.setType(15);
            data.setStartTime(TimeManager.currentTime());
            data.setEventTime(TimeManager.serverTime());
            data.setThreadId(String.valueOf(Thread.currentThread().getId()));
            this.sendMessage(4, data);
        }

    }

    @Override
    public final boolean shutdown() {
        this.notifyState("action", AbstractService.ServiceState.STOPPING);
        this.started = false;
        this.actionHandler.clearEvents();
        MethodDataManager.getInstance().unRegisterService(this);
        this.unregisterServices();
        WebviewListenerRegistry.getInstance().removeListener(this);
        this.stopThread();
        this.notifyState("action", AbstractService.ServiceState.STOPPED);
        return true;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void onStateChanged(StateEvent event) {
        if (this.enabled) {
            this.sendMessage(8, event);
        }

    }

    @Override
    public final void onEvent(AbstractService.EventSource source, EventBean eventBean) {
        if (source != null && eventBean != null) {
            if (source == AbstractService.EventSource.NETWORK) {
                this.sendMessage(5, eventBean);
            } else if (source == AbstractService.EventSource.CRASH) {
                BaseEventInfo info = eventBean.mEventInfo;
                if (info != null && info instanceof CrashEventInfoBean) {
                    CrashEventInfoBean bean = (CrashEventInfoBean)info;
                    if (bean.iscustom) {
                        this.sendMessage(6, eventBean);
                    } else {
                        ActionHandler.dispatchEvent(eventBean);
                    }
                }
            }

        }
    }

    /**
     * Returns null before toggle or when there is no handler. When enabled, ActionManager's events
     * are appended to the handler's fresh snapshot list.
     */
    public final List<EventBean> drainEvents(boolean force) {
        if (started) {
            if (this.actionHandler != null) {
                List<EventBean> events;
                if (this.enabled) {
                    events = this.actionHandler.drainEvents(force);
                    events.addAll(ActionManager.InstanceHolder.getInstance().getEvents());
                } else {
                    events = this.actionHandler.drainEvents(force);
                }

                return events;
            }
        }
        return null;
    }


    @Override
    public final void handleMessage(Message msg) {
        this.actionHandler.handleWork(msg);
    }

    @Override
    public final void onMethodData(MethodData data) {
        if (data == null) {
            return;
        }

        if (data.getType() == 5) {
            if (this.enabled) {
                data.setActivityName(UUID.randomUUID().toString());
            }
            this.sendMessage(1, data);
        }

        if (this.enabled) {
            this.sendMessage(4, data);
        }

    }

    @Override
    public final void onRequestEvent(RequestEvent data) {
        if (!this.enabled) {
            return;
        }

        try {
            if (TextUtils.equals(data.getKey(), RequestEvent.QUERY_KEY)) {
                if (this.inQueryEvent) {
                    return;
                }

                this.inQueryEvent = true;
            } else {
                this.inQueryEvent = false;
            }

            String lastKey;
            if (data.getState() == 0) {
                lastKey = this.lastEventKey;
                String newKey = data.getKey() + data.getState();
                if (!lastKey.equals(newKey)) {
                    this.duplicateCount = 0;
                    this.sendMessage(4, data);
                } else {
                    ++this.duplicateCount;
                }
            } else if (data.getState() == 1) {
                if (this.duplicateCount == 0) {
                    this.sendMessage(4, data);
                } else {
                    --this.duplicateCount;
                }
            }

            if (this.inQueryEvent) {
                return;
            }

            this.lastEventKey = data.getKey() + data.getState();
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void onWebviewData(WebviewData data) {
        if (data != null && data.getMessage() != null) {
            BridgeMessage root = data.getMessage();
            this.sendMessage(2, root);
        }

    }

    /**
     * The React Native action is dropped unless the agent's action service exists and has been
     * started.
     */
    public static void reportAction(long timestamp, int type, String name, String inputType, String componentId, int keyCode) {
        AbstractService service = RumAgent.getInstance().getActionService();
        if (service != null) {
            if (service.started) {
                RnActionProcessor.RnData rn = new RnActionProcessor.RnData(timestamp, type, name, inputType, componentId, keyCode);
                Logger.getInstance().log("ActionService reporAction RnData : %s", rn.toString());
                service.sendMessage(3, rn);
            }
        }
    }

    /**
     * Eager singleton, created when the holder class is initialised, with a null agent.
     */
    public static final class InstanceHolder {
        public static final ActionService INSTANCE = new ActionService(null);

        public static ActionService getInstance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }
}
