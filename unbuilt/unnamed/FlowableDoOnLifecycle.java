/*
 * Runs callbacks when a subscriber subscribes, requests items or cancels, while passing items,
 * errors and completion through. subscribeActual wraps each downstream Subscriber in a
 * DoOnLifecycleSubscriber, which sits between source and downstream as both subscriber and
 * Subscription. The upstream field also serves as a cancelled flag: once it holds
 * SubscriptionHelper.CANCELLED, completion is dropped, errors go to ErrorHandler, and further
 * cancels do nothing.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.LongConsumer;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class FlowableDoOnLifecycle<T> extends UpstreamPublisherOperator<T, T>{
    public final Consumer<? super Subscription> onSubscribeConsumer;
    public final LongConsumer onRequestConsumer;
    public final Action onCancelAction;
    public FlowableDoOnLifecycle(FlowableSource<T> publisher,
                                 Consumer<? super Subscription> onSubscribeConsumer,
                                 LongConsumer onRequestConsumer,
                                 Action onCancelAction) {
        super(publisher);
        this.onSubscribeConsumer = onSubscribeConsumer;
        this.onRequestConsumer = onRequestConsumer;
        this.onCancelAction = onCancelAction;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribeFlowable(new DoOnLifecycleSubscriber<>(s, onSubscribeConsumer, onRequestConsumer, onCancelAction));
    }

    public static final class DoOnLifecycleSubscriber<T> implements FlowableSubscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;
        public final Consumer<? super Subscription> onSubscribeConsumer;
        public final Action onCancelAction;
        public final LongConsumer onRequestConsumer;
        public Subscription upstream;

        public DoOnLifecycleSubscriber(Subscriber<? super T> actual, Consumer<? super Subscription> onSubscribeConsumer,
                                LongConsumer onRequestConsumer, Action onCancelAction) {
            this.downstream = actual;
            this.onSubscribeConsumer = onSubscribeConsumer;
            this.onCancelAction = onCancelAction;
            this.onRequestConsumer = onRequestConsumer;
        }

        @Override
        public void onSubscribe(Subscription s) {
            try {
                // If the subscribe callback throws, the upstream is cancelled and marked
                // CANCELLED, and EmptySubscription.error gives downstream an onSubscribe followed
                // by onError, so the required signal order still holds.
                onSubscribeConsumer.accept(s);
            } catch (Throwable ex) {
                RxErrorHandler.throwIfFatal(ex);
                s.cancel();
                upstream = SubscriptionHelper.CANCELLED;
                EmptySubscription.error(ex, downstream);
                return;
            }
            // validate rejects a second subscription while one is already set.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // After cancellation an error cannot go downstream, so it is sent to the global
            // ErrorHandler instead.
            if (upstream != SubscriptionHelper.CANCELLED) {
                downstream.onError(t);
            } else {
                ErrorHandler.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (upstream != SubscriptionHelper.CANCELLED) {
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {

            try {
                // A throwing request callback is routed to ErrorHandler, and the request is still
                // forwarded upstream so that demand is not lost.
                onRequestConsumer.accept(n);
            } catch (Throwable ex) {
                RxErrorHandler.throwIfFatal(ex);
                ErrorHandler.onError(ex);
            }
            upstream.request(n);
        }

        @Override
        public void cancel() {
            // The old subscription is saved before upstream is overwritten with CANCELLED, so the
            // real cancel still reaches it; a repeated cancel sees CANCELLED and does nothing.
            Subscription s = upstream;
            if (s != SubscriptionHelper.CANCELLED) {
                upstream = SubscriptionHelper.CANCELLED;
                try {
                    onCancelAction.run();
                } catch (Throwable ex) {
                    RxErrorHandler.throwIfFatal(ex);
                    ErrorHandler.onError(ex);
                }
                s.cancel();
            }
        }
    }
}
