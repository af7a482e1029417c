/*
 * Runs a Runnable as a Maybe that never emits a value: subscribing runs the task once, then
 * completes, or reports the thrown exception as an error. call() runs the same task and returns
 * null. Disposal checks before and after the run suppress the task and any later signal.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

public final class RunnableMaybe<T> extends MaybeBase<T> implements Callable<T> {

    public final Runnable task;

    public RunnableMaybe(Runnable task) {
        this.task = task;
    }

    @Override
    public T call() throws Exception {
        task.run();
        // Returns null because the task produces no value, just as the Maybe emits none.
        return null;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        Disposable d = io.reactivex.disposables.Disposables.b();
        observer.onSubscribe(d);
        // If the observer disposed inside onSubscribe, the task never runs.
        if (!d.isDisposed()) {
            try {
                task.run();
            } catch (Throwable t) {
                RxErrorHandler.handle(t);
                if (!d.isDisposed()) {
                    observer.onError(t);
                } else {
                    // A disposed observer must get no onError, so the exception is handed to
                    // ErrorHandler.report instead.
                    ErrorHandler.report(t);
                }
                return;
            }
            // Rechecked because disposal can happen while the task runs; a disposed observer gets
            // no onComplete.
            if (!d.isDisposed()) {
                observer.onComplete();
            }
        }
    }
}
