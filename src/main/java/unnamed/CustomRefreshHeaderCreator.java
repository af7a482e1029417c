/*
 * Builds a PullLoadingView at least 56 dp high that spans the list's width, and keeps the latest
 * one so the refresh start and stop calls can animate it. Those calls need getRefreshView to have
 * run first.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.framework.view.PullLoadingView;
import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 * The app's refresh header: the two-dot PullLoadingView, animating while refreshing.
 */
public class CustomRefreshHeaderCreator extends RefreshHeaderCreator {
    private PullLoadingView loadingView;

    public CustomRefreshHeaderCreator() {
    }

    @Override
    public View getRefreshView(Context context, RecyclerView recyclerView) {
        loadingView = new PullLoadingView(context);
        loadingView.setMinimumHeight(DensityUtils.dp2px(context, 56));
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return loadingView;
    }

    /**
     * The pull distance is ignored, so the header looks the same until refreshing starts, whether
     * or not the refresh point was passed.
     */
    @Override
    public void onPull(float distance, boolean overRefreshPoint) {
    }

    @Override
    public void onStartRefreshing() {
        loadingView.startAnim();
    }

    @Override
    public void onStopRefresh() {
        loadingView.stopAnim();
    }
}
