/*
 * Turns a RecyclerView adapter into an RxJava observable that emits the adapter itself whenever
 * its data changes. Subscribing on the main thread creates a disposable that owns an
 * AdapterDataObserver and registers it with the adapter. Only onChanged is overridden, so item
 * range notifications such as inserts emit nothing. Disposing unregisters the observer.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;

public final class AdapterDataChangeObservable<T extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> extends ValueObservable<T> {

	public final T adapter;

	public AdapterDataChangeObservable(T adapter) {
		this.adapter = adapter;
	}

	@Override
	public void subscribeListener(Observer<? super T> observer) {
		// When checkMainThread returns false, the method returns without registering any observer.
		if (!Preconditions2.checkMainThread(observer)) {
			return;
		}
		AdapterDataChangeDisposable disposable = new AdapterDataChangeDisposable(adapter, observer);
		// onSubscribe comes before registration, so the observer holds the disposable before any
		// change can be emitted.
		observer.onSubscribe(disposable);
		adapter.registerAdapterDataObserver(disposable.adapterDataObserver);
	}

	@Override
	public T getAdapter() {
		return adapter;
	}

	public final class AdapterDataChangeDisposable extends ListenerDisposable {

		public final T adapter;
		public final RecyclerView.AdapterDataObserver adapterDataObserver;

		public AdapterDataChangeDisposable(final T adapter, final Observer<? super T> observer) {
			this.adapter = adapter;
			this.adapterDataObserver = new RecyclerView.AdapterDataObserver() {

				@Override
				public void onChanged() {
					// Checked on each change so nothing is emitted after dispose.
					if (!isDisposed()) {
						observer.onNext(adapter);
					}
				}

			};
		}

		@Override
		public void onDispose() {
			// Unregistering means the adapter no longer keeps the observer, or the subscriber
			// behind it, reachable.
			adapter.unregisterAdapterDataObserver(adapterDataObserver);
		}

	}

}
