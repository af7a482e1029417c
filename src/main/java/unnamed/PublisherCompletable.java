/*
 * Turns any Reactive Streams Publisher into an RxJava 2 Completable: it subscribes, requests
 * without limit, drops every item and forwards only completion or error. Disposing cancels the
 * upstream subscription.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public final class PublisherCompletable<T> extends Completable {

    public final Publisher<T> source;

    public PublisherCompletable(Publisher<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        source.subscribe(new PublisherSubscriber<T>(s));
    }

    public static final class PublisherSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        public final CompletableObserver actual;

        public Subscription subscription;

        public PublisherSubscriber(CompletableObserver actual) {
            this.actual = actual;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate refuses a second subscription, so only the first one reaches the downstream
            // observer.
            if (SubscriptionHelper.validate(subscription, s)) {
                subscription = s;
                // Downstream gets this disposable before demand is signalled, so it can dispose
                // before anything flows.
                actual.onSubscribe(this);
                // Unbounded demand suits a consumer that discards items.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T value) {
            // ignored
        }

        @Override
        public void onError(Throwable t) {
            actual.onError(t);
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }

        @Override
        public void dispose() {
            subscription.cancel();
            // isDisposed checks for the CANCELLED marker.
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }
    }

}
