/*
 * Subscribes to every CompletableSource at once and ends the downstream only after all of them
 * finish, reporting the combined errors from a shared AtomicThrowable if any failed. A shared
 * counter starts at sources.length + 1. Each subscribed source, each null source and the
 * subscribing method itself decrement it once, and whichever decrement reaches zero sends the
 * terminal event. The extra count stops sources that finish synchronously from ending the merge
 * before the loop has subscribed them all.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.AtomicThrowable;

import java.util.concurrent.atomic.AtomicInteger;

public final class CompletableMergeArray extends Completable {
    public final CompletableSource[] sources;
    public CompletableMergeArray(CompletableSource[] sources) {
        this.sources = sources;
    }
    @Override
    public void subscribeActual(CompletableObserver downstream) {
        CompositeDisposable set = new CompositeDisposable();
        // With two sources the counter starts at 3; two inner terminations plus the decrement
        // after the loop bring it to 0.
        AtomicInteger wip = new AtomicInteger(sources.length + 1);
        AtomicThrowable error = new AtomicThrowable();
        // onSubscribe comes first so the downstream can dispose the composite, which stops the
        // loop at its next isDisposed check.
        downstream.onSubscribe(set);
        for (CompletableSource c : sources) {
            if (set.isDisposed()) {
                return;
            }
            if (c == null) {
                // A null source counts as a failed one: its error is merged with the others and it
                // uses up its share of the counter.
                error.addThrowable(new NullPointerException("A completable source is null"));
                wip.decrementAndGet();
            } else {
                c.subscribe(new MergeInnerObserver(downstream, set, error, wip));
            }
        }
        if (wip.decrementAndGet() == 0) {
            Throwable e = error.terminate();
            if (e == null) {
                downstream.onComplete();
            } else {
                downstream.onError(e);
            }
        }
    }
    public static final class MergeInnerObserver implements CompletableObserver {
        public final CompletableObserver downstream;
        public final CompositeDisposable parent;
        public final AtomicInteger remaining;
        public final AtomicThrowable errors;
        public MergeInnerObserver(CompletableObserver s, CompositeDisposable set, AtomicThrowable error, AtomicInteger wip) {
            this.downstream = s;
            this.parent = set;
            this.errors = error;
            this.remaining = wip;
        }
        @Override
        public void onComplete() {
            tryTerminate();
        }
        @Override
        public void onError(Throwable t) {
            // addThrowable returns false once the error holder is terminated, and such a late
            // error goes to ErrorHandler instead of downstream.
            if (errors.addThrowable(t)) {
                tryTerminate();
            } else {
                ErrorHandler.handle(t);
            }
        }
        public void tryTerminate() {
            if (remaining.decrementAndGet() == 0) {
                Throwable ex = errors.terminate();
                if (ex == null) {
                    downstream.onComplete();
                } else {
                    downstream.onError(ex);
                }
            }
        }
        @Override
        public void onSubscribe(Disposable d) {
            // Each inner disposable joins the composite given downstream, so disposing that
            // composite disposes every source.
            parent.add(d);
        }
    }
}
