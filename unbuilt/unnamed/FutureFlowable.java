/*
 * Turns a Future into a one-item Flowable by blocking the subscribing thread on the future,
 * optionally with a timeout, then emitting the value and completing. Failures, including timeout,
 * become onError unless the subscriber has already cancelled. A null result becomes a
 * NullPointerException.
 */
package unnamed;

import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;

public final class FutureFlowable<T> extends FlowableSource<T> {

    public final Future<? extends T> future;
    public final long timeout;
    public final TimeUnit unit;

    public FutureFlowable(Future<? extends T> future, long timeout, TimeUnit unit) {
        this.future = future;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {

        DeferredScalarSubscription<T> deferred = new DeferredScalarSubscription<T>(s);
        // onSubscribe comes before the blocking get so the subscriber can request or cancel first;
        // DeferredScalarSubscription emits the value only once it has been requested.
        s.onSubscribe(deferred);
        T v;
        try {
            // A null unit means waiting without limit, and timeout is then ignored.
            if (unit != null) {
                v = future.get(timeout, unit);
            } else {
                v = future.get();
            }
        } catch (Throwable ex) {
            // Every failure goes to handleError before the cancellation check decides whether
            // onError is sent.
            RxErrorHandler.handleError(ex);
            if (!deferred.isCancelled()) {
                s.onError(ex);
            }
            return;
        }
        if (v == null) {
            s.onError(new NullPointerException("The future returned null"));
        } else {
            deferred.complete(v);
        }
    }

}
