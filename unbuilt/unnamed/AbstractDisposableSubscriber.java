/*
 * Base for Flowable subscribers that can be disposed and that own extra Disposables. The upstream
 * Subscription is stored once, and requests made before it arrives pile up in requested.
 * onSubscribe replays any such request and then requests Long.MAX_VALUE, so subclasses get items
 * without backpressure limits. dispose cancels the subscription and then disposes the added
 * resources.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscription;

public abstract class AbstractDisposableSubscriber<T> implements FlowableSubscriber<T>, Disposable {

    public final AtomicReference<Subscription> subscription = new AtomicReference<>();

    public final CompositeDisposableSet disposables = new CompositeDisposableSet();

    public final AtomicLong requested = new AtomicLong();

    public final void addResource(Disposable resource) {
        // A null resource is rejected with the given message before it is added.
        NullChecks.requireNonNull(resource, "resource is null");
        disposables.add(resource);
    }

    public void requestUnbounded() {
        requestMore(Long.MAX_VALUE);
    }

    public final void requestMore(long n) {
        // deferredRequest adds n to requested while no subscription is set, and forwards it
        // directly once one is.
        SubscriptionHelper.deferredRequest(subscription, requested, n);
    }

    @Override
    public final void dispose() {
        // cancel returns true only for the call that actually swaps in CANCELLED, so the added
        // resources are disposed at most once.
        if (SubscriptionHelper.cancel(subscription)) {
            disposables.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return subscription.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        // The pending request is replayed only when setOnce accepts this subscription. The
        // unbounded request that follows then supersedes any smaller amount.
        if (SubscriptionUtils.setOnce(this.subscription, subscription, getClass())) {
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                subscription.request(r);
            }
            requestUnbounded();
        }
    }
}
