/*
 * Pull-to-load list that supplies its own refresh header and loading footer to
 * PullToLoadRecyclerView through two overridden factory methods. The shorter constructors delegate
 * to the three-argument one, which also sets focus handling.
 */
package com.cyvonex.app.framework.view.pullloadrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;

import unnamed.RefreshHeaderCreator;
import unnamed.CustomLoadingFooterCreator;
import unnamed.LoadingFooterCreator;
import unnamed.CustomRefreshHeaderCreator;

public class CustomPullLoadRecyclerView extends PullToLoadRecyclerView {
    public CustomPullLoadRecyclerView(Context context) {
        this(context, null);
    }

    public CustomPullLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPullLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list itself takes focus before any of its children are offered it.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public RefreshHeaderCreator getRefreshHeaderCreator() {
        return new CustomRefreshHeaderCreator();
    }

    @Override
    public LoadingFooterCreator getLoadingFooterCreator() {
        // A new footer creator is built with this view's context on every call.
        return new CustomLoadingFooterCreator(getContext());
    }
}
