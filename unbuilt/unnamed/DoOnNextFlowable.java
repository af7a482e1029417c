/*
 * Wraps a FlowableSource so that a Consumer sees each item passing to the downstream subscriber,
 * without changing the items. subscribeActual picks a conditional or a plain wrapper to match the
 * downstream subscriber. Both wrappers call the consumer from onNext when the upstream is not
 * fused, and from poll when it is.
 */
package unnamed;

import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.fuseable.ConditionalSubscriber;

import org.reactivestreams.Subscriber;

public final class DoOnNextFlowable<T> extends UpstreamPublisherOperator<T, T> {

    public final Consumer<? super T> onNextAction;

    public DoOnNextFlowable(FlowableSource<T> source, Consumer<? super T> onNextAction) {
        super(source);
        this.onNextAction = onNextAction;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        // A ConditionalSubscriber gets the conditional wrapper so it keeps its tryOnNext path.
        if (s instanceof ConditionalSubscriber) {
            source.subscribeFlowable(new ConditionalDoOnNextSubscriber<T>((ConditionalSubscriber<? super T>)s, onNextAction));
        } else {
            source.subscribeFlowable(new DoOnNextSubscriber<T>(s, onNextAction));
        }
    }

    public static final class DoOnNextSubscriber<T> extends BaseFuseableSubscriber<T, T> {

        public final Consumer<? super T> consumer;

        public DoOnNextSubscriber(Subscriber<? super T> downstream, Consumer<? super T> consumer) {
            super(downstream);
            this.consumer = consumer;
        }

        @Override
        public void onNext(T t) {
            // Items arriving after a terminal signal are dropped.
            if (done) {
                return;
            }
            downstream.onNext(t);

            // sourceMode 0 means no fusion; in fused mode the consumer runs from poll instead, so
            // each item isn't seen twice.
            if (sourceMode == 0) {
                try {
                    consumer.accept(t);
                } catch (Throwable ex) {
                    // A throwing consumer is routed to fail after the item has already gone
                    // downstream.
                    fail(ex);
                }
            }
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            // v is null when the queue is empty, and the consumer runs only for real items; its
            // exception propagates out of poll to the caller.
            T v = queue.poll();
            if (v != null) {
                consumer.accept(v);
            }
            return v;
        }

        @Override
        public int requestFusion(int mode) {
            // Since poll runs the consumer, the fusion mode agreed here decides in which call and
            // on which thread the consumer runs.
            return transitiveBoundaryFusion(mode);
        }

    }

    public static final class ConditionalDoOnNextSubscriber<T> extends BaseFuseableConditionalSubscriber<T, T> {

        public final Consumer<? super T> consumer;


        public ConditionalDoOnNextSubscriber(ConditionalSubscriber<? super T> downstream,
                                             Consumer<? super T> consumer) {
            super(downstream);
            this.consumer = consumer;
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);

            if (sourceMode == 0) {
                try {
                    consumer.accept(t);
                } catch (Throwable ex) {
                    fail(ex);
                }
            }
        }

        @Override
        public boolean tryOnNext(T t) {
            // The consumer runs for every offered item, whether or not downstream accepted it, and
            // downstream's answer is returned unchanged.
            boolean b = downstream.tryOnNext(t);
            try {
                consumer.accept(t);
            } catch (Throwable ex) {
                fail(ex);
            }
            return b;
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            T v = queue.poll();
            if (v != null) {
                consumer.accept(v);
            }
            return v;
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }
    }
}
