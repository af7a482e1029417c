/*
 * Drops the first skipCount items from an ObservableSource and passes the rest downstream, along
 * with error and completion. Each subscription gets its own SkipObserver with its own countdown,
 * so subscribing again skips the same number of items again.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableSkip<T> extends ObservableUpstream<T, T> {
    public final long skipCount;
    public ObservableSkip(ObservableSource<T> source, long n) {
        super(source);
        this.skipCount = n;
    }
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new SkipObserver<T>(observer, skipCount));
    }
    public static final class SkipObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public long remaining;
        public Disposable upstream;
        public SkipObserver(Observer<? super T> actual, long n) {
            this.downstream = actual;
            this.remaining = n;
        }
        @Override
        public void onSubscribe(Disposable s) {
            // validate refuses a second Disposable when one is already set, so downstream's
            // onSubscribe runs at most once and receives this observer.
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }
        @Override
        public void onNext(T t) {
            // Counts down rather than tracking how many items were seen: with skipCount 2, the
            // first two items bring remaining to 0 and the third is the first one forwarded.
            if (remaining != 0L) {
                remaining--;
            } else {
                downstream.onNext(t);
            }
        }
        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }
        @Override
        public void onComplete() {
            downstream.onComplete();
        }
        @Override
        public void dispose() {
            upstream.dispose();
        }
        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
