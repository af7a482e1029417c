/*
 * Rx source that signals a view's attach or detach events, picking one kind per subscription by
 * notifyOnAttach. Each subscription registers its AttachDisposable itself as the view's listener
 * after a main-thread check and onSubscribe, and disposing unregisters it.
 */
package unnamed;

import android.view.View;

import com.jakewharton.rxbinding2.internal.Notification;

import io.reactivex.Observer;

public final class ViewAttachObservable2 extends FileFlowable<Object> {
    public final View view;
    public final boolean notifyOnAttach;

    public ViewAttachObservable2(View view, boolean notifyOnAttach) {
        this.view = view;
        this.notifyOnAttach = notifyOnAttach;
    }

    @Override public void subscribeActual(Observer<? super Object> observer) {
        if (!Preconditions.checkMainThread(observer)) {
            return;
        }
        AttachDisposable disposable = new AttachDisposable(view, notifyOnAttach, observer);
        observer.onSubscribe(disposable);
        view.addOnAttachStateChangeListener(disposable);
    }

    public static final class AttachDisposable extends MainThreadDisposable
            implements View.OnAttachStateChangeListener {
        public final View view;
        public final boolean notifyOnAttach;
        public final Observer<? super Object> observer;

        public AttachDisposable(
                View view,
                boolean notifyOnAttach, Observer<? super Object> observer) {
            this.view = view;
            this.notifyOnAttach = notifyOnAttach;
            this.observer = observer;
        }

        @Override public void onDispose() {
            // After removal the view stops calling this object, so no more items are emitted.
            view.removeOnAttachStateChangeListener(this);
        }

        @Override public void onViewAttachedToWindow(View view) {
            // With notifyOnAttach true only attach callbacks emit and with false only detach ones
            // do; either way the item is the same Notification.INSTANCE, carrying no data.
            if (notifyOnAttach && !isDisposed()) {
                observer.onNext(Notification.INSTANCE);
            }
        }

        @Override public void onViewDetachedFromWindow(View view) {
            if (!notifyOnAttach && !isDisposed()) {
                observer.onNext(Notification.INSTANCE);
            }
        }
    }
}
