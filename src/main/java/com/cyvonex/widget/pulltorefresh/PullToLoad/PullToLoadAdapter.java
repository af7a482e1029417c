package com.cyvonex.widget.pulltorefresh.PullToLoad;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.widget.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;

/**
 * The adapter a PullToLoadRecyclerView shows: the refresh header first, then the given adapter's
 * rows, the footers added to the list, and the loading footer last.
 */
public class PullToLoadAdapter extends HeaderAndFooterAdapter {

    public PullToLoadAdapter(Context context, RecyclerView.Adapter innerAdapter, View refreshHeader, View loadingFooter) {
        super(context, innerAdapter);
        addHeaderView(refreshHeader);
        super.addFooterView(loadingFooter);
    }

    /** Footers go before the loading footer, which stays last. */
    @Override
    public void addFooterView(View view) {
        addFooterView(getFooterCount() - 1, view);
    }
}
