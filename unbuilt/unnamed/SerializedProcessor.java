/*
 * Lets several threads call a wrapped processor's signal methods while only one is inside it at a
 * time. Each signal first checks done. Then, under this object's lock, it either claims the
 * emitting flag and calls the processor itself, or, when another thread is emitting, wraps the
 * signal with NotificationLite and hands it to the queue. onSubscribe and onNext then run
 * drainQueue, which detaches the queue under the lock and calls its b method with the processor
 * outside the lock, repeating until no queue remains.
 */
package unnamed;

import io.reactivex.annotations.Nullable;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Serializes access to the {@link org.reactivestreams.Subscriber} methods
 * and protects violations of the Reactive-Streams contract.
 * <p>
 * Multiple threads can call the subscriber-methods but one of them will win
 * and proceed.
 *
 * @param <T> the input and output value type
 */
public final class SerializedProcessor<T> extends AbstractProcessor<T> {
    /** The actual processor to serialize method calls. */
    public final AbstractProcessor<T> processor;
    /**
     * emitting and queue are guarded by this object's lock; done is volatile so the unlocked
     * fast-path checks see a terminal signal.
     */
    public boolean emitting;
    public AppendOnlyLinkedArrayList<Object> queue;
    public volatile boolean done;

    public SerializedProcessor(AbstractProcessor<T> processor) {
        this.processor = processor;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        processor.subscribe(s);
    }

    @Override
    public void onSubscribe(Subscription s) {
        boolean cancel;
        // A subscription arriving after a terminal signal is cancelled rather than passed on.
        if (done) {
            cancel = true;
        } else {
            synchronized (this) {
                if (done) {
                    cancel = true;
                } else {
                    if (emitting) {
                        AppendOnlyLinkedArrayList<Object> q = queue;
                        if (q == null) {
                            q = new AppendOnlyLinkedArrayList<>(4);
                            queue = q;
                        }
                        q.c(NotificationLite.subscription(s));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        }

        if (cancel) {
            s.cancel();
        } else {
            processor.onSubscribe(s);
            // After its own call, the winning thread drains whatever other threads queued
            // meanwhile, so signals reach the processor in the order they took the lock.
            drainQueue();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    queue = q;
                }
                q.c(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        processor.onNext(t);
        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        // A second terminal error cannot reach the processor; it goes to ErrorHandler, whether
        // caught here or inside the lock.
        if (done) {
            ErrorHandler.handleError(t);
            return;
        }
        boolean callOnError;
        synchronized (this) {
            if (done) {
                callOnError = false;
            } else {
                // done is set before queuing, so every later onNext, onComplete or onError is
                // dropped or rerouted even while this error waits in the queue.
                done = true;
                if (emitting) {
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<>(4);
                        queue = q;
                    }
                    q.f(NotificationLite.error(t));
                    return;
                }
                emitting = true;
                callOnError = true;
            }
        }
        if (callOnError) {
            processor.onError(t);
        } else {
            ErrorHandler.handleError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<>(4);
                    queue = q;
                }
                q.c(NotificationLite.complete());
                return;
            }
            emitting = true;
        }

        // No drain follows a terminal call; done is already set, so nothing more can be queued
        // behind it.
        processor.onComplete();
    }

    public void drainQueue() {
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                // emitting is cleared only once the queue is found empty under the lock, so a
                // caller arriving between drains queues its signal instead of calling the
                // processor concurrently.
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            q.b(processor);
        }
    }

    @Override
    @Nullable
    public Throwable getThrowable() {
        return processor.getThrowable();
    }

    @Override
    public boolean hasValue() {
        return processor.hasValue();
    }

    @Override
    public boolean hasComplete() {
        return processor.hasComplete();
    }

    @Override
    public boolean hasSubscribers() {
        return processor.hasSubscribers();
    }
}
