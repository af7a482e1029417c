/*
 * Turns a view's clicks into an RxJava stream. Each subscription installs its own Listener as the
 * view's click listener and hands that Listener to the observer as its Disposable. It then emits
 * the shared CLICK item once per click until disposed, when the listener is removed on the main
 * thread.
 */
package unnamed;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * The clicks of a view as a stream (one item per click); disposing it removes the click listener.
 */
public final class ViewClickObservable extends Observable<Object> {
    /**
     * One shared item for every click, so subscribers learn only that a click happened and get no
     * data with it.
     */
    private static final Object CLICK = new Object();
    private final View view;

    private ViewClickObservable(View view) {
        this.view = view;
    }

    public static Observable<Object> clicks(View view) {
        return new ViewClickObservable(view);
    }

    @Override
    protected void subscribeActual(final Observer<? super Object> observer) {
        Listener listener = new Listener(view, observer);
        // Handed over before the listener is set, so the observer can dispose before any click
        // arrives.
        observer.onSubscribe(listener);
        // A view holds a single click listener, so this replaces any listener set on it earlier,
        // including another subscription's.
        view.setOnClickListener(listener);
    }

    private static final class Listener extends MainThreadDisposable implements View.OnClickListener {
        private final View view;
        private final Observer<? super Object> observer;

        Listener(View view, Observer<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onClick(View v) {
            // A click that reaches the listener after disposal is dropped.
            if (!isDisposed()) {
                observer.onNext(CLICK);
            }
        }

        @Override
        protected void onDispose() {
            view.setOnClickListener(null);
        }
    }
}
