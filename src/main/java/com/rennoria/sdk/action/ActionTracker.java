/*
 * Singleton monitor that builds method-call nodes while both the inherited running flag and its
 * own recording flag are set, and keeps a shared click event bean in eventBeans under a
 * thread-and-event key. startMethod appends a level-one node to methodNodes and makes it both
 * lastNode and currentNode. endMethod later walks currentNode up to its parent and stores the
 * click bean again under that parent's key. start and stop only flip running, which isRecording
 * checks before it looks at recording.
 */
package com.rennoria.sdk.action;

import android.text.TextUtils;

import com.rennoria.sdk.agent.business.entity.ActionEventInfoBean;
import com.rennoria.sdk.agent.business.entity.ActionMethodNode;
import com.rennoria.sdk.config.AgentConfig;
import com.rennoria.sdk.monitor.BaseMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActionTracker extends BaseMonitor {

    /**
     * Volatile so that the double-checked lock in getInstance shows a fully built tracker to other
     * threads.
     */
    private static volatile ActionTracker instance;

    private Map<String, ActionEventInfoBean> eventBeans = new HashMap<>();
    private List<ActionMethodNode> methodNodes = new ArrayList<>();
    private Iterator<Map.Entry<String, ActionEventInfoBean>> entryIterator;
    private ActionEventInfoBean clickEventBean;
    private ActionMethodNode lastNode;
    private ActionMethodNode currentNode;
    private volatile boolean recording;
    private volatile int eventCount;
    private static String CLICK_METHOD_NAME = "onClick";
    private static String ITEM_CLICK_METHOD_NAME = "OnItemClick";
    private static String THREAD_START_NAME = "thread_start";
    private static String THREAD_END_NAME = "thread_end";
    private static String HANDLER_POST_NAME = "handlerPost";

    private ActionTracker(AgentConfig cfg) {
        super(null);
    }

    public static ActionTracker getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each building a tracker.
        if (instance == null) {
            synchronized (ActionTracker.class) {
                if (instance == null) {
                    instance = new ActionTracker(null);
                }
            }
        }
        return instance;
    }

    public static void reset() {

    }

    @Override
    public final boolean start() {
        // Sets running and returns false whether or not the tracker was already running; stop
        // behaves the same way in reverse.
        if (!running) {
            running = true;
        }
        return false;
    }

    @Override
    public final boolean stop() {
        if (running) {
            running = false;
        }
        return false;
    }

    private boolean isRunning() {
        return running;
    }

    private boolean isAvailable() {
        return true;
    }

    private void stopRecordingIfIdle() {
        // Recording is cleared only while no method node has been collected; once any node exists
        // the flag is left as it is.
        if (methodNodes.isEmpty()) {
            recording = false;
        }
    }

    public final boolean isRecording() {
        if (!isRunning()) {
            return false;
        }
        return recording;
    }

    private void setRecording(boolean recording) {
        this.recording = recording;
    }

    private ActionMethodNode getLastNode() {
        return lastNode;
    }

    private void startMethod(String methodName, long threadId) {
        // Nothing is recorded while recording is off, and null or empty method names are dropped
        // before any node is made.
        if (!recording || TextUtils.isEmpty(methodName)) {
            return;
        }
        ActionMethodNode node = new ActionMethodNode(methodName);
        node.setMethodLevel(1);
        node.setChildren(new ArrayList<>());
        // Only the exact name "onClick" gets an event bean, and its action id becomes the node's
        // event id. The bean stored in the map is a second one, clickEventBean, which points at
        // the same node and is the one that endMethod later moves. Its key is built from threadId
        // plus that id.
        if (TextUtils.equals("onClick", methodName)) {
            ActionEventInfoBean bean = new ActionEventInfoBean();
            bean.mMethod = node;
            node.setActionEventId(bean.mActionId);
            clickEventBean = new ActionEventInfoBean();
            clickEventBean.mMethod = node;
            eventBeans.put(threadId + bean.mActionId, clickEventBean);
        }
        lastNode = node;
        methodNodes.add(node);
        currentNode = node;
    }

    public final void endMethod(long threadId) {
        ActionMethodNode node = currentNode;
        // With no current node, or a node without a parent, there is nothing to climb to, so the
        // map is left untouched.
        if (node == null || node.getParent() == null) {
            return;
        }
        // The old entry is removed under the caller's threadId, but the new key uses the parent's
        // own thread id and event id. This relies on clickEventBean having been set by an earlier
        // onClick start.
        eventBeans.remove(threadId + node.getActionEventId());
        currentNode = currentNode.getParent();
        clickEventBean.mMethod = currentNode;
        eventBeans.put(currentNode.getThreadId() + currentNode.getActionEventId(), clickEventBean);
    }


}
