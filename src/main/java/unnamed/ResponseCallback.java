/*
 * Routes ApiCallback errors to onRequestFailed, which does nothing unless a subclass overrides it.
 */
package unnamed;

/**
 * {@link ApiCallback} for presenters; its failure path ends in onRequestFailed
 * (… → handleError → onRequestFailed).
 */
public abstract class ResponseCallback<T> extends ApiCallback<T> {

    @Override
    public void handleError(String msg, int code) {
        onRequestFailed(msg, code);
    }

    public void onRequestFailed(String msg, int code) {
    }
}
