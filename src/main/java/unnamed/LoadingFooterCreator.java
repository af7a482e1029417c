/*
 * Abstract contract a list footer implements: supply the footer view, then react when loading of a
 * page starts and when it stops.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The loading footer of a PullToLoadRecyclerView, shown while the next page loads.
 */
public abstract class LoadingFooterCreator {

    public abstract View getLoadingView(Context context, RecyclerView recyclerView);

    public abstract void onStartLoading();

    public abstract void onStopLoading();
}
