/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the members the app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Vertical container: header, the content (the child from XML), footer. Pulling the content down
 * past the header height refreshes, pulling up at the end past the footer height loads more; the
 * header and footer are shown only while dragged, refreshing or loading.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout, RefreshKernel {
    private RefreshHeader header;
    private RefreshFooter footer;
    private int headerHeight;
    private int footerHeight;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private RefreshState state = RefreshState.None;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = dp(100);
        footerHeight = dp(60);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private void place(RefreshInternal part, boolean top, int height) {
        View view = part.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(GONE);
        addView(view, top ? 0 : getChildCount(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        part.onInitialized(this, height, height * 2);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        place(header, true, headerHeight);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        place(footer, false, footerHeight);
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        headerHeight = dp(dp);
        if (header != null) {
            header.getView().getLayoutParams().height = headerHeight;
        }
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        footerHeight = dp(dp);
        if (footer != null) {
            footer.getView().getLayoutParams().height = footerHeight;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (listener != null) {
            enableLoadMore = true;
        }
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    private void moveTo(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        moveTo(RefreshState.PullDownToRefresh);
        startRefresh();
        return true;
    }

    private void startRefresh() {
        if (header != null) {
            header.getView().getLayoutParams().height = headerHeight;
            header.getView().setVisibility(VISIBLE);
            header.onReleased(this, headerHeight, headerHeight * 2);
            header.onStartAnimator(this, headerHeight, headerHeight * 2);
        }
        moveTo(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || state != RefreshState.None) {
            return false;
        }
        moveTo(RefreshState.PullUpToLoad);
        startLoad();
        return true;
    }

    private void startLoad() {
        if (footer != null) {
            footer.getView().setVisibility(VISIBLE);
            footer.onReleased(this, footerHeight, footerHeight * 2);
            footer.onStartAnimator(this, footerHeight, footerHeight * 2);
        }
        moveTo(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // This stub hides the header and is back at None before this call returns. The library
        // animates the finished header closed, so it reaches None only after that animation.
        if (state == RefreshState.Refreshing || state == RefreshState.PullDownToRefresh
                || state == RefreshState.ReleaseToRefresh) {
            moveTo(RefreshState.RefreshFinish);
            if (header != null) {
                header.onFinish(this, success);
                header.getView().setVisibility(GONE);
            }
            moveTo(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // As with finishRefresh, this stub goes to None at once and hides the footer. The library
        // animates the footer closed first.
        if (state == RefreshState.Loading || state == RefreshState.PullUpToLoad
                || state == RefreshState.ReleaseToLoad) {
            moveTo(RefreshState.LoadFinish);
            if (footer != null) {
                footer.onFinish(this, success);
                footer.getView().setVisibility(GONE);
            }
            moveTo(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == RefreshState.None && content != null) {
                    if (dy > 0 && enableRefresh && !content.canScrollVertically(-1)) {
                        dragging = true;
                    } else if (dy < 0 && enableLoadMore && !content.canScrollVertically(1)) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && header != null && enableRefresh) {
                    // This stub stretches the header to the raw finger distance, and the content
                    // stays where it is. The library damps the drag by a drag rate and moves the
                    // content along with the header.
                    int offset = (int) dy;
                    header.getView().setVisibility(VISIBLE);
                    header.getView().getLayoutParams().height = offset;
                    header.getView().requestLayout();
                    header.onMoving(true, offset / (float) headerHeight, offset, headerHeight, headerHeight * 2);
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onHeaderMoving(header, true, offset / (float) headerHeight, offset, headerHeight, headerHeight * 2);
                    }
                    moveTo(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dy < 0 && enableLoadMore) {
                    int offset = (int) -dy;
                    if (footer != null) {
                        footer.getView().setVisibility(VISIBLE);
                        footer.onMoving(true, offset / (float) footerHeight, offset, footerHeight, footerHeight * 2);
                    }
                    moveTo(offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoad();
                } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
                    if (header != null) {
                        header.getView().setVisibility(GONE);
                    }
                    if (footer != null) {
                        footer.getView().setVisibility(GONE);
                    }
                    moveTo(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
