/*
 * Concrete footer for the pull-to-load list: a centred grey TextView with a fixed loading text.
 * Its start and stop hooks do nothing, so the footer looks the same throughout a load.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 * A 48 dp "loading" footer.
 */
public class LoadViewCreator extends LoadingFooterCreator {
    private final Context context;

    public LoadViewCreator(Context context) {
        this.context = context;
    }

    @Override
    public View getLoadingView(Context ctx, RecyclerView recyclerView) {
        // The view is built with the context given to the constructor; the ctx and recyclerView
        // arguments are not read.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(13);
        // The minimum height is converted from 48 dp to pixels for the device's density.
        textView.setMinHeight(DensityUtils.dp2px(context, 48));
        textView.setText("正在加载...");
        return textView;
    }

    @Override
    public void onStartLoading() {
    }

    @Override
    public void onStopLoading() {
    }
}
