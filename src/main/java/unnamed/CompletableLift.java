package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOperator;
import io.reactivex.CompletableSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Subscribes the source with the observer that the operator returns for the downstream observer.
 */
public final class CompletableLift extends Completable {
    public final CompletableSource source;
    public final CompletableOperator operator;

    public CompletableLift(CompletableSource source,CompletableOperator operator){
        this.source = source;
        this.operator = operator;
    }

    @Override public void subscribeActual(CompletableObserver observer) {
        try {
            CompletableObserver liftedObserver = operator.apply(observer);

            source.subscribe(liftedObserver);
        } catch (NullPointerException ex) { // NOPMD
            // A NullPointerException is rethrown unchanged to the caller rather than passed to
            // RxJavaPlugins.onError.
            throw ex;
        } catch (Throwable ex) {
            // Other failures never reach the observer; they go through throwIfFatal and then
            // RxJavaPlugins.onError.
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }
}
