/*
 * Abstract Observer that keeps its upstream Disposable in an AtomicReference, so it can also be
 * handed out and used as a Disposable. dispose swaps in the DISPOSED sentinel, which isDisposed
 * checks for.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 可以获取Disposable并正确回收流程的观察者。
 */
public abstract class UpstreamObserver<T> implements Observer<T>, Disposable {

    public final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }


    /**
     * onStart runs only when SubscriptionUtils.setOnce accepts the Disposable; subclasses override
     * it as a start hook.
     */
    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        if (SubscriptionUtils.setOnce(upstream, d, getClass())) {
            onStart();
        }
    }


    public void onStart() {
    }
}
