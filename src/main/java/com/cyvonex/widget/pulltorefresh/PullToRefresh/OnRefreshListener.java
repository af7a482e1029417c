package com.cyvonex.widget.pulltorefresh.PullToRefresh;

/**
 * Told when the user has pulled the list's header past its refresh point and let go.
 */
public interface OnRefreshListener {
    void onStartRefreshing();
}
