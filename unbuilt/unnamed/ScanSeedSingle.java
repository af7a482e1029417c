package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

import org.reactivestreams.Publisher;

/**
 * Accumulates the source signals, starting from the value given by the seed supplier,
 * and hands the result to the single observer.
 *
 * @param <T> the source value type
 * @param <R> the result value type
 */

public final class ScanSeedSingle<T, R> extends BaseSingle<R> {

    public final Publisher<T> source;

    public final Callable<R> seedSupplier;

    public final BiFunction<R, ? super T, R> accumulator;


    public ScanSeedSingle(Publisher<T> source, Callable<R> seedSupplier, BiFunction<R, ? super T, R> accumulator) {
        this.source = source;
        this.seedSupplier = seedSupplier;
        this.accumulator = accumulator;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> observer) {
        R initialValue;

        try {
            // A new seed is taken per subscription, so subscribers do not share state. A null seed
            // becomes an error for the observer.
            initialValue = ObjectChecks.requireNonNull(seedSupplier.call(), "The seedSupplier returned a null value");
        } catch (Throwable ex) {
            // Fatal errors are rethrown. Others reach the observer through onSubscribe and then
            // onError, and the source is never subscribed.
            ErrorHandler.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }
        source.subscribe(new SeedReduceSingle.SeedReduceSubscriber<T, R>(observer, accumulator, initialValue));
    }
}
