/*
 * Lets a thread block until the observed source terminates, then returns the stored value or
 * rethrows the stored error. The latch starts at one and onComplete counts it down. onNext and
 * onError are left to subclasses, which fill value or error. dispose marks the observer as
 * disposed and disposes the upstream, and onSubscribe does the same at once if dispose came first.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

/**
 * 等待源计算完成的结果并通过阻塞的当前线程提供结果。
 *
 * @param <T> 消耗的值类型
 */
public abstract class BlockingLatchObserver<T>
        extends CountDownLatch
        implements Observer<T>, Disposable {

    public T	value;
    public Throwable	error;

    public Disposable	upstream;

    public volatile boolean disposed;

    public BlockingLatchObserver() {
        super(1);
    }

    /**
     * 阻塞当前线程，直到此阻塞观察者终止并返回可能产生的任何异常。
     *
     * @return 观察到的最后一个值或{@code null}
     */
    public final T blockingGet() {
        // The thread waits only while the latch is still open. An interrupted wait disposes the
        // upstream before rethrowing, so the source is stopped too.
        if (getCount() != 0) {
            try {
                BlockingUtils.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                dispose();
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        }

        Throwable error = this.error;
        if (error != null) {
            throw ExceptionHelper.wrapOrThrow(error);
        }
        return value;
    }

    @Override
    public final void dispose() {
        disposed = true;
        Disposable d = upstream;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    @Override
    public final void onSubscribe(Disposable d) {
        this.upstream = d;
        if (disposed) {
            d.dispose();
        }
    }
}
