/*
 * Turns a Publisher into a blocking Iterable that yields the latest unconsumed item. Each
 * iterator() call subscribes anew: the source is materialized into notifications and fed to a
 * BlockingSubscriber, which is itself the iterator. onNext keeps only the newest notification in
 * an atomic slot and signals a semaphore. hasNext blocks on that semaphore, takes the slot, and
 * holds it in current until next consumes a value.
 */
package unnamed;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Publisher;

public final class BlockingIterable<T> implements Iterable<T> {
    public final Publisher<? extends T> source;

    public BlockingIterable(Publisher<? extends T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        BlockingSubscriber<T> subscriber = new BlockingSubscriber<>();
        FlowableSource.fromPublisher(source).materialize().subscribe(subscriber);
        return subscriber;
    }

    public static final class BlockingSubscriber<T>
            extends DisposableSubscriber<Notification2<T>>
            implements Iterator<T> {
        public final Semaphore available = new Semaphore(0);
        public final AtomicReference<Notification2<T>> pending = new AtomicReference<>();

        public Notification2<T> current;

        @Override
        public void onNext(Notification2<T> gp) {
            // A permit is released only when the slot was empty. A notification that arrives
            // before the previous one is taken replaces it, so intermediate values can be skipped.
            if (pending.getAndSet(gp) == null) {
                available.release();
            }
        }

        @Override
        public void onError(Throwable ex) {
            ErrorHandler.handleError(ex);
        }

        @Override
        public void onComplete() {
            // ignoring this
        }

        @Override
        public boolean hasNext() {
            if (current != null && current.isOnError()) {
                throw ExceptionHelper.f(current.getError());
            }
            // A completion notification stays in current, so every later hasNext returns false
            // without blocking. An error also stays in current and is thrown again on each call.
            if (current == null || current.hasValue()) {
                if (current == null) {
                    try {
                        BlockingUtils.verifyNonBlocking();
                        available.acquire();
                    } catch (InterruptedException ex) {
                        dispose();
                        current = Notification2.createError(ex);
                        throw ExceptionHelper.f(ex);
                    }

                    Notification2<T> n = pending.getAndSet(null);
                    current = n;
                    if (n.isOnError()) {
                        throw ExceptionHelper.f(n.getError());
                    }
                }
            }
            return current.hasValue();
        }

        @Override
        public T next() {
            if (hasNext()) {
                if (current.hasValue()) {
                    T v = current.getValue();
                    // Clearing current makes the next hasNext wait for a new notification.
                    current = null;
                    return v;
                }
            }
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }
    }
}
