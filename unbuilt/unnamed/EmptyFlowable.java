package unnamed;

import io.reactivex.internal.subscriptions.EmptySubscription;

import org.reactivestreams.Subscriber;

/**
 * A Publisher that only signals onSubscribe and nothing after it.
 */
public final class EmptyFlowable extends wu0<Object> {

    /**
     * Not instantiable; INSTANCE is shared by all subscribers.
     */
    private EmptyFlowable() { }

    public static final wu0<Object> INSTANCE = new EmptyFlowable();

    @Override
    public void f6(Subscriber<? super Object> s) {
        // Nothing follows: no onNext, onComplete or onError is ever sent.
        s.onSubscribe(EmptySubscription.INSTANCE);
    }


}
