/*
 * A Single observer that keeps its upstream Disposable in an AtomicReference. onSubscribe stores
 * the incoming Disposable through SubscriptionUtils.setOnce and calls onStart only when that
 * returns true. dispose swaps in the DISPOSED marker and disposes what was there before, which
 * isDisposed then detects.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 一种可以在取消订阅流时释放资源的单一观察者。
 *
 * @param <T> 单个值的类型作为流的上限
 */
public abstract class DisposableSingleObserver<T> implements SingleObserver<T>, Disposable {

    public final AtomicReference<Disposable> disposable = new AtomicReference<Disposable>();

    /**
     * 在onSubscribe成功设置上游后调用一次。
     */
    public void onStart() {
    }

    @Override
    public final void onSubscribe(@NonNull Disposable next) {
        if (SubscriptionUtils.setOnce(this.disposable, next, getClass())) {
            onStart();
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposable.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(disposable);
    }
}
