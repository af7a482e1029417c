package unnamed;

import com.cyvonex.app.permissions.model.PermissionRequest;

import java.util.LinkedList;

/**
 * Waiting permission requests, taken one at a time by PermissionRequestActivity, which hands each
 * answer back here to reach the request's callbacks.
 */
public class PermissionRequestQueue {

    private static final PermissionRequestQueue INSTANCE = new PermissionRequestQueue();

    private final LinkedList<PermissionRequest> queue = new LinkedList<>();

    public static PermissionRequestQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(PermissionRequest request) {
        queue.add(request);
    }

    public synchronized PermissionRequest poll() {
        return queue.poll();
    }

    public synchronized int size() {
        return queue.size();
    }

    public void dispatchGranted(PermissionRequest request) {
        if (request != null && request.getOnGranted() != null) {
            request.getOnGranted().onAction(request.getPermissions());
        }
    }

    public void dispatchDenied(PermissionRequest request) {
        if (request != null && request.getOnDenied() != null) {
            request.getOnDenied().onAction(request.getPermissions());
        }
    }

    /**
     * A request without a never-ask-again callback hears it as a denial.
     */
    public void dispatchNeverAskAgain(PermissionRequest request) {
        if (request == null) return;
        if (request.getOnNeverAskAgain() != null) {
            request.getOnNeverAskAgain().onAction(request.getPermissions());
        } else {
            dispatchDenied(request);
        }
    }
}
