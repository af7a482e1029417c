/*
 * Applies a concat-map to each rail of a parallel flowable. Each item on a rail maps to a
 * publisher, and these publishers are subscribed one after another, so output order within a rail
 * follows input order. Parallelism comes from the source, and each downstream subscriber gets its
 * own concat-map stage in front of it.
 */
package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableConcatMap;
import io.reactivex.internal.util.ErrorMode;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class ParallelConcatMap<T, R> extends ParallelFlowable<R> {

    public final ParallelFlowable<T> source;

    public final Function<? super T, ? extends Publisher<? extends R>> mapper;

    public final int prefetch;

    public final ErrorMode errorMode;

    public ParallelConcatMap(
            ParallelFlowable<T> source,
            Function<? super T, ? extends Publisher<? extends R>> mapper,
            int prefetch,
            ErrorMode errorMode) {
        this.source = source;
        // mapper and errorMode are null-checked here; source is not.
        this.mapper = NullChecks.requireNonNull(mapper, "mapper");
        this.prefetch = prefetch;
        this.errorMode = NullChecks.requireNonNull(errorMode, "errorMode");
    }

    @Override
    public int parallelism() {
        return source.parallelism();
    }

    @Override
    public void subscribe(Subscriber<? super R>[] subscribers) {
        // Nothing is subscribed upstream when checkSubscribers rejects the array.
        if (!checkSubscribers(subscribers)) {
            return;
        }
        int n = subscribers.length;
        @SuppressWarnings("unchecked")
        Subscriber<T>[] parents = new Subscriber[n];

        for (int i = 0; i < n; i++) {
            // Each parent is the upstream-facing side of a concat-map feeding subscribers[i], so
            // source rail i lines up with subscriber i. prefetch sets how many items it requests
            // ahead, and errorMode sets when an error is delivered.
            parents[i] = FlowableConcatMap.subscribe(subscribers[i], mapper, prefetch, errorMode);
        }

        source.subscribe(parents);
    }
}
