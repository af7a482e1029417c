/*
 * Keeps at most one listener for each request code in a process-wide map.
 */
package unnamed;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Hands an activity result to whoever registered for its request code (a page module that
 * started the activity); the registration is dropped once its result is delivered.
 */
public class ActivityResultDispatcher {
    public interface ResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();
    private final SparseArray<ResultListener> listeners = new SparseArray<>();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(int requestCode, ResultListener listener) {
        // Registering again under the same code replaces the earlier listener.
        listeners.put(requestCode, listener);
    }

    public void dispatch(int requestCode, int resultCode, Intent data) {
        ResultListener listener = listeners.get(requestCode);
        if (listener != null) {
            // The listener is removed before it runs, so it fires once and may register again for
            // the same code from inside its callback; a result with no listener is dropped.
            listeners.remove(requestCode);
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
