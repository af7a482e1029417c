/*
 * Rx source that emits RecyclerView scroll state changes as Integers. Each subscription, after a
 * main-thread check, gets its own ScrollDisposable whose listener is added to the view, and
 * disposing removes that listener.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;

public final class ScrollObservable extends FileFlowable<Integer> {
    public final RecyclerView recyclerView;

    public ScrollObservable(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override public void subscribeActual(Observer<? super Integer> observer) {
        if (!Preconditions.checkMainThread(observer)) {
            return;
        }
        ScrollDisposable disposable = new ScrollDisposable(recyclerView, observer);
        // onSubscribe runs before the listener is added, so the observer holds the disposable
        // before any event arrives.
        observer.onSubscribe(disposable);
        recyclerView.addOnScrollListener(disposable.listener);
    }

    public final class ScrollDisposable extends MainThreadDisposable {
        public final RecyclerView recyclerView;
        public final RecyclerView.OnScrollListener listener;

        public ScrollDisposable(final RecyclerView recyclerView, final Observer<? super Integer> observer) {
            this.recyclerView = recyclerView;
            listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Emitted values are RecyclerView's SCROLL_STATE_IDLE, DRAGGING or SETTLING;
                    // callbacks that arrive after disposal are dropped.
                    if (!isDisposed()) {
                        observer.onNext(newState);
                    }
                }
            };
        }

        @Override
        public void onDispose() {
            recyclerView.removeOnScrollListener(listener);
        }
    }
}
