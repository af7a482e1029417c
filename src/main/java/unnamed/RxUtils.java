/*
 * Adds a subscription to a presenter's composite, so unsubscribing the composite ends it too; a
 * null argument of either kind is ignored.
 */
package unnamed;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps a request's subscription with the presenter's others, so they end together.
 */
public class RxUtils {

    public static void addRxCall(Subscription subscription, CompositeSubscription subscriptions) {
        if (subscription != null && subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    public static void add(Subscription subscription, CompositeSubscription subscriptions) {
        // Same as addRxCall.
        addRxCall(subscription, subscriptions);
    }
}
