package unnamed;

import io.reactivex.internal.fuseable.HasUpstreamPublisher;

import org.reactivestreams.Publisher;

/**
 * Abstract base class for operator that takes an upstream source publisher.
 *
 */
public abstract class UpstreamPublisherOperator<T, R> extends wu0<R> implements HasUpstreamPublisher<T> {

    /**
     * source() returns this same field, so callers can reach the upstream.
     */
    public final wu0<T> source;

    public UpstreamPublisherOperator(wu0<T> source) {
        this.source = iq1.g(source, "source is null");
    }

    @Override
    public final Publisher<T> source() {
        return source;
    }



}
