/*
 * Turns an adapter's data-set change notifications into an Rx stream that emits the adapter
 * itself. Subscribing registers a DataSetObserver held in a disposable listener, which emits on
 * each onChanged and unregisters on dispose. getInitialValue supplies the same adapter instance.
 */
package unnamed;

import android.database.DataSetObserver;
import android.widget.Adapter;

import io.reactivex.Observer;

public final class AdapterObservable<T extends Adapter> extends InitialValueObservable<T>  {
    public final T adapter;

    public AdapterObservable(T view) {
        adapter = view;
    }

    @Override public void subscribeListener(Observer<? super T> observer) {
        // When the main-thread check fails, nothing is registered and onSubscribe is not called
        // here.
        if (!Preconditions2.checkMainThread(observer)) {
            return;
        }
        Listener<T> listener = new Listener<>(adapter, observer);
        adapter.registerDataSetObserver(Listener.getDataSetObserver(listener));
        observer.onSubscribe(listener);
    }

    @Override public T getInitialValue() {
        return adapter;
    }

    public static final class Listener<T extends Adapter> extends MainThreadDisposable  {

        public final T adapter;
        public final DataSetObserver dataSetObserver;

        public Listener(final T adapter, final Observer<? super T> observer) {
            this.adapter = adapter;
            this.dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Skips a change that arrives after disposal but before unregistering;
                    // onInvalidated is not overridden, so only onChanged emits.
                    if (!isDisposed()) {
                        observer.onNext(adapter);
                    }
                }
            };
        }

        public static DataSetObserver getDataSetObserver(Listener<?> listener) {
            return listener.dataSetObserver;
        }

        @Override public void onDispose() {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

}
