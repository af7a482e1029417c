/*
 * Turns a Maybe into a Single<Long> that emits 1 when the source yields a value and 0 when it
 * completes empty; errors pass through unchanged. subscribeActual wraps each downstream observer
 * in a MaybeCountObserver, which also serves as that downstream's Disposable.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.HasUpstreamMaybeSource;

/**
 * 包装一个Maybe并指示它是否有值出现。
 *
 */
public final class MaybeCountSingle<T> extends Single<Long>
        implements HasUpstreamMaybeSource<T> {

    public final MaybeSource<T> source;

    public MaybeCountSingle(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Long> observer) {
        source.subscribe(new MaybeCountObserver(observer));
    }

    /**
     * Returns the wrapped Maybe, as required by HasUpstreamMaybeSource.
     */
    @Override
    public MaybeSource<T> source() {
        return source;
    }

    public static final class MaybeCountObserver implements MaybeObserver<Object>, Disposable {
        public final SingleObserver<? super Long> downstream;

        public Disposable upstream;

        public MaybeCountObserver(SingleObserver<? super Long> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        /**
         * validate rejects a second onSubscribe once upstream is set, so downstream is subscribed
         * at most once.
         */
        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        /**
         * Each terminal event swaps upstream for the DISPOSED sentinel before signalling, so
         * isDisposed then reports true and a later dispose only disposes the sentinel.
         */
        @Override
        public void onSuccess(Object value) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(1L);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(0L);
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }
    }
}
