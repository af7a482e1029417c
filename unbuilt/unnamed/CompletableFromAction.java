/*
 * Runs the wrapped Action once for each subscriber, completing the observer if it returns and
 * passing on the error if it throws.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

/**
 * Execute an action and signal its exception or call onComplete.
 */
public final class CompletableFromAction extends yw {

    public final Action action;

    public CompletableFromAction(Action action) {
        this.action = action;
    }

    @Override
    public void E0(CompletableObserver observer) {
        // The observer gets the disposable before the action runs, so it can cancel while the
        // action is running.
        Disposable d = io.reactivex.disposables.a.b();
        observer.onSubscribe(d);
        try {
            action.run();
        } catch (Throwable e) {
            qn0.b(e);
            // Once disposed, neither signal reaches the observer; a thrown error goes to lc2.Y
            // instead.
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                lc2.Y(e);
            }
            return;
        }
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }

}
