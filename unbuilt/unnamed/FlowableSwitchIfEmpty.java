/*
 * Mirrors the source Flowable, but if the source completes without emitting anything, it
 * subscribes the same subscriber to a fallback Publisher instead of completing. One
 * SubscriptionArbiter is handed downstream for the whole stream, so downstream requests and
 * cancellation carry over when the source subscription is replaced by the fallback's.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionArbiter;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FlowableSwitchIfEmpty<T> extends UpstreamPublisherOperator<T, T> {
    public final Publisher<? extends T> fallback;
    public FlowableSwitchIfEmpty(FlowableSource<T> source, Publisher<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }
    @Override
    public void subscribeActual(Subscriber<? super T> downstream) {
        SwitchIfEmptySubscriber<T> parent = new SwitchIfEmptySubscriber<T>(downstream, fallback);
        downstream.onSubscribe(parent.arbiter);
        // The arbiter reaches downstream before the source is subscribed, so requests made during
        // downstream's onSubscribe are held until a real subscription arrives.
        source.subscribe(parent);
    }
    public static final class SwitchIfEmptySubscriber<T> implements FlowableSubscriber<T> {
        public final Subscriber<? super T> downstream;
        public final Publisher<? extends T> fallback;
        public final SubscriptionArbiter arbiter;
        public boolean empty;
        public SwitchIfEmptySubscriber(Subscriber<? super T> actual, Publisher<? extends T> fallback) {
            this.downstream = actual;
            this.fallback = fallback;
            this.empty = true;
            this.arbiter = new SubscriptionArbiter(false);
        }
        @Override
        public void onSubscribe(Subscription s) {
            // Called once for the source and possibly again for the fallback, and each time the
            // arbiter takes the new subscription.
            arbiter.setSubscription(s);
        }
        @Override
        public void onNext(T t) {
            if (empty) {
                empty = false;
            }
            downstream.onNext(t);
        }
        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }
        @Override
        public void onComplete() {
            // empty is cleared before resubscribing, so if the fallback is also empty its
            // completion takes the else branch and completes downstream instead of switching
            // again.
            if (empty) {
                empty = false;
                fallback.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }
    }
}
