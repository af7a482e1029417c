/*
 * On subscribe, hands the observer a disposable first so it can cancel, then runs the action on
 * the subscribing thread. The outcome reaches the observer only if it has not disposed by then.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Runs a Runnable and emits its exception or simply completes.
 */

public final class RunnableCompletable extends BaseCompletable {
    public final Runnable action;

    public RunnableCompletable(Runnable action) {
        this.action = action;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        Disposable d = io.reactivex.disposables.Disposables.b();
        observer.onSubscribe(d);
        try {
            action.run();
        } catch (Throwable e) {
            ErrorHandler.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                // Once the observer has disposed, the error goes to GlobalErrorHandler instead of
                // the observer.
                GlobalErrorHandler.onError(e);
            }
            return;
        }
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
