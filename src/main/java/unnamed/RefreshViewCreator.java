/*
 * Text header: getRefreshView builds one gray, centered TextView, and the three callbacks only
 * change its text between the pull, release and refreshing wording.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 * A 56 dp text header: "pull down to refresh", "release to refresh", "refreshing".
 */
public class RefreshViewCreator extends RefreshHeaderCreator {
    private final Context context;
    private TextView textView;

    public RefreshViewCreator(Context context) {
        this.context = context;
    }

    @Override
    public View getRefreshView(Context ctx, RecyclerView recyclerView) {
        // Uses the constructor's context rather than ctx. Each call builds a new view, and later
        // callbacks update only the latest one.
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(13);
        // A fixed 56 dp height, also set as the minimum, keeps the header, and with it the refresh
        // point, at 56 dp.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 56)));
        textView.setMinHeight(DensityUtils.dp2px(context, 56));
        textView.setText("下拉刷新");
        return textView;
    }

    @Override
    public void onPull(float distance, boolean overRefreshPoint) {
        // Needs getRefreshView to have run first, since textView is null before that. On each pull
        // step the text switches once the pull passes the refresh point.
        textView.setText(overRefreshPoint ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onStartRefreshing() {
        textView.setText("正在刷新...");
    }

    @Override
    public void onStopRefresh() {
        textView.setText("下拉刷新");
    }
}
