/*
 * Turns a view's layout changes into an RxJava stream. Each subscriber gets its own listener,
 * which is registered on the view and forwards every change as an event with the new and old
 * bounds. The listener removes itself from the view when disposed.
 */
package unnamed;

import android.view.View;

import io.reactivex.Observer;

/**
 * Emits an {@link ViewLayoutChangeEvent} instance indicating any layout changes
 * on the observed view.
 */
public final class ViewLayoutChangeObservable extends FileFlowable<ViewLayoutChangeEvent> {

    public final View target;

    /**
     * @param target the target view to observe
     */
    public ViewLayoutChangeObservable(final View target) {
        this.target = target;
    }

    @Override
    public void subscribeActual(Observer<? super ViewLayoutChangeEvent> observer) {
        // Subscription goes on only on the main thread; otherwise no listener is registered.
        if (!Preconditions2.checkMainThread(observer)) {
            return;
        }
        final LayoutChangeListener receiver = new LayoutChangeListener(target, observer);
        // onSubscribe runs before registration, so the observer holds the disposable before any
        // event can arrive.
        observer.onSubscribe(receiver);
        target.addOnLayoutChangeListener(receiver);
    }

    public static final class LayoutChangeListener extends MainThreadDisposable implements View.OnLayoutChangeListener {

        public final View target;
        public final Observer<? super ViewLayoutChangeEvent> observer;

        public LayoutChangeListener(View target, Observer<? super ViewLayoutChangeEvent> observer) {
            this.target = target;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            target.removeOnLayoutChangeListener(this);
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int prevLeft, int prevTop, int prevRight, int prevBottom) {
            // Changes that arrive after disposal but before the listener is removed are dropped.
            if (!isDisposed()) {
                observer.onNext(ViewLayoutChangeEvent.create(v, left, top, right, bottom, prevLeft, prevTop, prevRight, prevBottom));
            }
        }
    }
}
