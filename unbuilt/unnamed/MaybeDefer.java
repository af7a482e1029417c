/*
 * Puts off creating a Maybe until subscription: each subscriber triggers a fresh supplier call and
 * is subscribed directly to the source that call returns.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

/**
 * 每次订阅时通过supplier获取MaybeSource并订阅它。
 *
 * @param <T> 消耗和生成的值类型
 */
public final class MaybeDefer<T> extends MaybeBase<T> {

    public final Callable<? extends MaybeSource<? extends T>> supplier;

    public MaybeDefer(Callable<? extends MaybeSource<? extends T>> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        MaybeSource<? extends T> source;

        try {
            // If the supplier throws or returns null, RxErrorHandler.throwIfFatal sees the error
            // first. The observer then gets it through EmptyDisposable, and no source is
            // subscribed.
            source = NullChecks.requireNonNull(supplier.call(), "The maybeSupplier returned a null MaybeSource");
        } catch (Throwable ex) {
            RxErrorHandler.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        source.subscribe(observer);
    }
}
