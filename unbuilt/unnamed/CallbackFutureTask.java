/*
 * A FutureTask that forwards its outcome to a CallbackDispatcher through CallbackNotifier. Success
 * goes to notifySuccess, and a failure goes to notifyError and also to ExceptionReporter.
 */
package unnamed;

import com.zxy.tiny.callback.CallbackDispatcher;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class CallbackFutureTask<T> extends FutureTask<T> {

    public CallbackDispatcher<T> callback;

    private CallbackFutureTask(Callable<T> callable) {
        super(callable);
    }

    private CallbackFutureTask(Runnable runnable, T result) {
        super(runnable, result);
    }

    public CallbackFutureTask(Callable<T> callable, CallbackDispatcher<T> callback) {
        super(callable);
        this.callback = callback;
    }

    /**
     * FutureTask calls done from inside set, setException or cancel, so this log line comes before
     * the callback notification.
     */
    @Override
    public void done() {
        super.done();
        TinyLog.setup("task is done! thread-name:" + Thread.currentThread().getName());
    }

    @Override
    public void set(T t) {
        super.set(t);
        CallbackNotifier.notifySuccess(t, callback);
    }

    @Override
    public void setException(Throwable throwable) {
        super.setException(throwable);
        CallbackNotifier.notifyError(null, callback, throwable);
        ExceptionReporter.report(throwable);
    }
}
