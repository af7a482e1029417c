/*
 * Shared singleton Completable that hands each observer a disposable and then never signals
 * completion or error, so subscribers wait until they dispose.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyCompletable extends Completable {

    public static final Completable INSTANCE = new EmptyCompletable();

    private EmptyCompletable() {
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
