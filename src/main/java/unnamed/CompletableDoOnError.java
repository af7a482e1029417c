/*
 * Wraps a Completable source so that a single consumer sees both outcomes: null on completion and
 * the Throwable on error. Each subscription subscribes a new inner observer to the source. That
 * observer passes onSubscribe straight through and calls the consumer before it forwards the
 * terminal event.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/**
 * Calls the consumer with null on completion or with the error on failure,
 * then forwards the terminal event. If the consumer throws, the downstream
 * receives that exception instead (combined with the original error on failure).
 */
public final class CompletableDoOnError extends Completable {

    public final CompletableSource source;

    public final Consumer<? super Throwable> onErrorConsumer;


    public CompletableDoOnError(CompletableSource source, Consumer<? super Throwable> onErrorConsumer) {
        this.source = source;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public void subscribeActual(final CompletableObserver s) {

        source.subscribe(new DoOnErrorObserver(s));
    }

    public final class DoOnErrorObserver implements CompletableObserver {

        public final CompletableObserver downstream;

        public DoOnErrorObserver(CompletableObserver observer) {
            this.downstream = observer;
        }

        @Override
        public void onComplete() {

            try {
                onErrorConsumer.accept(null);
            } catch (Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown here, not delivered
                // downstream.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                // Returning keeps onComplete from following onError, so downstream gets only one
                // terminal event.
                return;
            }

            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            try {
                onErrorConsumer.accept(e);

            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Example: if the source fails with an IOException and the consumer throws an
                // IllegalStateException, downstream receives both inside one CompositeException.
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }
    }
}
