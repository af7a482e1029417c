/*
 * Relays upstream items downstream while the predicate accepts them, and ends the stream at the
 * first rejected item by cancelling upstream and completing downstream. The inner subscriber is
 * also the Subscription handed downstream, passing requests and cancellation straight to upstream.
 * Its done flag stops any signal from reaching downstream after a terminal event.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FlowableFilter<T> extends UpstreamPublisherOperator<T, T> {
    public final Predicate<? super T> predicate;

    public FlowableFilter(FlowableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new FilterSubscriber<T>(s, predicate));
    }

    public static final class FilterSubscriber<T> implements FlowableSubscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;

        public final Predicate<? super T> predicate;

        public Subscription upstream;

        public boolean done;

        public FilterSubscriber(Subscriber<? super T> downstream, Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate rejects a second subscription, so a repeated onSubscribe never replaces
            // upstream.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;

            // A throwing predicate is reported, cancels upstream and becomes onError downstream;
            // onError sets done, so later items are dropped.
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                RxErrorHandler.handleError(e);
                upstream.cancel();
                onError(e);
                return;
            }

            if (b) {
                downstream.onNext(t);
            } else {
                // done is set before cancelling so late items or terminal signals are ignored.
                // Example: with predicate x < 3 on 1, 2, 3, 4, downstream gets 1 and 2, then
                // completes on 3, and 4 never arrives.
                this.done = true;
                upstream.cancel();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error after termination cannot go downstream, so it is passed to
            // ErrorHandler.report instead.
            if (done) {
                ErrorHandler.report(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            // Requests pass straight through; a rejected item needs no replacement request because
            // it ends the stream.
            upstream.request(n);
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
