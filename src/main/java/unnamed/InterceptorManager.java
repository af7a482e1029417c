package unnamed;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds intercepted routes until they are resumed or interrupted.
 */
public class InterceptorManager {

    /**
     * Each marker has its own stack, so the route pushed last under a marker is the first one
     * resumed or interrupted.
     */
    public Map<String, Stack<CallbackEntry>> pendingCallbacks = new ConcurrentHashMap<>();

    public static class SingletonHolder {
        /**
         * The holder class creates the instance the first time getInstance touches it.
         */
        public static InterceptorManager instance = new InterceptorManager();

        private SingletonHolder() {
        }
    }

    private InterceptorManager() {
    }

    public static InterceptorManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Pending routes are dropped without calling onContinue or onInterrupt.
     */
    public void clearAll() {
        pendingCallbacks.clear();
    }

    /**
     * Continues the latest route intercepted under the given marker.
     *
     * @param interceptorExtra marker the route was stored under
     * @return true if a pending route was continued
     */
    public boolean resume(String interceptorExtra) {
        CallbackEntry callbackEntry = this.pop(interceptorExtra);
        // An entry with a null postcard or callback is still popped and discarded, and false is
        // returned.
        if (null != callbackEntry && null != callbackEntry.postcard && null != callbackEntry.callback) {
            callbackEntry.callback.onContinue(callbackEntry.postcard);
            return true;
        }
        return false;
    }

    /**
     * Interrupts the latest route intercepted under the given marker.
     *
     * @param interceptorExtra marker the route was stored under
     * @param errorHint message of the interrupt exception
     * @return true if a pending route was interrupted
     */
    public boolean interrupt(String interceptorExtra, String errorHint) {
        CallbackEntry callbackEntry = this.pop(interceptorExtra);
        if (null != callbackEntry && null != callbackEntry.postcard && null != callbackEntry.callback) {
            // errorHint becomes the message of the exception passed to onInterrupt.
            callbackEntry.callback.onInterrupt(new RuntimeException(errorHint));
            return true;
        }
        return false;
    }

    public final CallbackEntry pop(String interceptorExtra) {
        Stack<CallbackEntry> postcards = this.pendingCallbacks.get(interceptorExtra);
        // An unknown marker and an emptied stack both return null. Emptied stacks are not removed
        // from the map.
        if (null == postcards || postcards.isEmpty()) {
            return null;
        }
        return postcards.pop();
    }

    public void push(String interceptorExtra, CallbackEntry pair) {
        Stack<CallbackEntry> postcards = this.pendingCallbacks.get(interceptorExtra);
        if (null == postcards) {
            // The first push under a marker creates its stack.
            postcards = new Stack<>();
            this.pendingCallbacks.put(interceptorExtra, postcards);
        }
        postcards.push(pair);
    }

    /**
     * Stores an intercepted route under the given marker.
     *
     * @param pendingCallbackMarker marker to store the route under
     * @param postcard the intercepted route
     * @param callback callback to continue or interrupt the route
     */
    public void addCallback(String pendingCallbackMarker, Postcard postcard, InterceptorCallback callback) {
        this.push(pendingCallbackMarker, new CallbackEntry(postcard, callback));
    }

    static public class CallbackEntry {
        public Postcard postcard;
        public InterceptorCallback callback;

        public CallbackEntry() {
        }

        public CallbackEntry(Postcard postcard, InterceptorCallback callback) {
            this.postcard = postcard;
            this.callback = callback;
        }
    }
}
