/*
 * Puts a custom operator between a Maybe source and its subscriber. At subscription time the
 * operator turns the downstream observer into an observer for the source, and that observer is
 * then subscribed to the source.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOperator;
import io.reactivex.MaybeSource;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class MaybeLift<T, R> extends MaybeSourceWrapper<T, R> {
    public final MaybeOperator<? extends R, ? super T> operator;

    public MaybeLift(MaybeSource<T> source, MaybeOperator<? extends R, ? super T> operator) {
        super(source);
        this.operator = operator;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        MaybeObserver<? super T> upstreamObserver;
        try {
            // If the operator throws or returns null, the source is never subscribed and the error
            // goes to the downstream observer instead.
            upstreamObserver = NullChecks.requireNonNull(operator.apply(observer), "The operator returned a null MaybeObserver");
        } catch (Throwable ex) {
            RxErrorHandler.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }
        source.subscribe(upstreamObserver);
    }
}
