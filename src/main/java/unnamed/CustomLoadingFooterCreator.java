/*
 * getLoadingView builds a new PullLoadingView at least 48 dp high and keeps it, so the start and
 * stop calls animate whichever view was built last. Those calls need getLoadingView to have run
 * first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.framework.view.PullLoadingView;
import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 * The app's loading footer: the two-dot PullLoadingView, animating while a page loads.
 */
public class CustomLoadingFooterCreator extends LoadingFooterCreator {
    private final Context context;
    private PullLoadingView loadingView;

    public CustomLoadingFooterCreator(Context context) {
        this.context = context;
    }

    @Override
    public View getLoadingView(Context ctx, RecyclerView recyclerView) {
        // Built with the context given to the constructor, not the one passed to this method.
        loadingView = new PullLoadingView(context);
        loadingView.setMinimumHeight(DensityUtils.dp2px(context, 48));
        return loadingView;
    }

    @Override
    public void onStartLoading() {
        loadingView.startAnim();
    }

    @Override
    public void onStopLoading() {
        loadingView.stopAnim();
    }
}
