/*
 * Contract between the pull-to-load list and its header. The header view comes from
 * getRefreshView; then pull progress, the start of a refresh and the stop of a refresh are
 * reported to that header.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The refresh header of a PullToLoadRecyclerView: makes the header view and follows the pull.
 * The header's own height is the pull distance at which letting go starts a refresh.
 */
public abstract class RefreshHeaderCreator {

    public abstract View getRefreshView(Context context, RecyclerView recyclerView);

    /** distance: how far the header is open, in px; overRefreshPoint: letting go now refreshes. */
    public abstract void onPull(float distance, boolean overRefreshPoint);

    public abstract void onStartRefreshing();

    public abstract void onStopRefresh();
}
