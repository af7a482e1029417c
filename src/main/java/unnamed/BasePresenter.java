/*
 * Presenter base that ties a view's life to attach and detach calls. attachView sets all three
 * view fields together, and detachView clears them. isViewAttached, getView and getAttachedView
 * read only the strong field. The four service getters all end in
 * RetrofitFactory.getInstance(null).
 */
package unnamed;

import java.lang.ref.WeakReference;

import retrofit2.Call;

/**
 * MVP presenter base: holds the attached view (as {@code view}, and weakly as {@code viewRef} /
 * {@code viewReference}, all null while detached) and gives the app API's Retrofit services
 * (getRetrofit/getApiClient/getApiManager/getServiceFactory). destroy() cancels the requests the
 * presenter tracks (cancelRequests, cancelCalls).
 */
public class BasePresenter<V> {

    protected V view;
    protected WeakReference<V> viewRef;
    protected WeakReference<V> viewReference;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        attachView(view);
    }

    public void attachView(V view) {
        this.view = view;
        if (view == null) {
            viewRef = null;
            viewReference = null;
        } else {
            // viewReference is the same WeakReference object as viewRef, not a second one, so
            // clearing it empties both.
            viewRef = new WeakReference<>(view);
            viewReference = viewRef;
        }
    }

    public void detachView() {
        view = null;
        if (viewRef != null) {
            // Clearing empties the reference for any code that kept a copy of it, not only for
            // this field.
            viewRef.clear();
        }
        viewRef = null;
        viewReference = null;
    }

    /**
     * Cancels outstanding requests; the view stays attached.
     */
    public void destroy() {
        cancelRequests();
        // A null call is skipped by cancelCall. Passing it lets subclass overrides of cancelCalls
        // cancel what they hold.
        cancelCalls(null);
    }

    public V getView() {
        return view;
    }

    public V getAttachedView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public RetrofitFactory getRetrofit() {
        return RetrofitFactory.getInstance(null);
    }

    public RetrofitFactory getApiClient() {
        return getRetrofit();
    }

    public RetrofitFactory getApiManager() {
        return getRetrofit();
    }

    public RetrofitFactory getServiceFactory() {
        return getRetrofit();
    }

    /**
     * Subclasses cancel the calls they hold.
     */
    public void cancelRequests() {
    }

    /**
     * Cancels call; subclasses also cancel the calls they hold.
     */
    public void cancelCalls(Call<?> call) {
        cancelCall(call);
    }

    public void cancelCall(Call<?> call) {
        // Null and already-cancelled calls are skipped, so a second call on the same Call does
        // nothing.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
