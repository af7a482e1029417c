/*
 * Wraps an RxJava Maybe so downstream receives this wrapper instead of the upstream Disposable.
 * Every success, error and completion signal is forwarded unchanged, and dispose and isDisposed
 * are delegated to the stored upstream.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Relays the source's signals through a wrapping observer, hiding the upstream Disposable.
 *
 * @param <T> the value type
 */
public final class MaybePassThrough<T> extends MaybeWithUpstream<T, T> {

    public MaybePassThrough(MaybeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> s) {
        source.subscribe(new PassThroughObserver<T>(s));
    }

    public static final class PassThroughObserver<T> implements MaybeObserver<T>, Disposable {
        public final MaybeObserver<? super T> downstream;

        public Disposable upstream;

        public PassThroughObserver(MaybeObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate disposes and reports a second Disposable instead of accepting it, so
            // downstream sees onSubscribe at most once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // After disposing, the field is set to DISPOSED, so isDisposed keeps answering true
            // and the first upstream is no longer referenced.
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
