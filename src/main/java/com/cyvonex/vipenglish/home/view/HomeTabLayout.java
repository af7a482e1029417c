/*
 * Lays out tab views side by side in equal shares. Views are registered by index with setView, and
 * setCount sets how many slots are shown. Every change rebuilds all children, so the two setters
 * can be called in either order. A rebuild fills missing indices with blank placeholders, gives
 * each child a click handler that reports its index to OnTabClickListener, and hides index 2 when
 * the stored AI chat switch is off.
 */
package com.cyvonex.vipenglish.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import unnamed.AppContextHolder;
import unnamed.SpUtils;

public class HomeTabLayout extends LinearLayout {
    /**
     * Keyed by tab index. Entries at or beyond count are kept but not added to the layout.
     */
    private final SparseArray<View> tabView = new SparseArray<>();
    /**
     * Starts at 0, so the constructors' rebuild adds no children until setCount is called.
     */
    private int count = 0;
    private OnTabClickListener onTabClickListener;

    public HomeTabLayout(Context context) {
        super(context);
        updateLayout();
    }

    public HomeTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateLayout();
    }

    private void updateLayout() {
        removeAllViews();
        // Read on every rebuild and defaults to true, so a change to the stored flag shows only
        // after the next setCount or setView.
        boolean showAIChatEntrance = SpUtils.getBoolean(AppContextHolder.get(), "aiChatTagEntranceShow", true);
        for (int i = 0; i < count; i++) {
            View view = tabView.get(i);
            // A placeholder is new on each rebuild and never stored in tabView, so getView still
            // returns null for that index.
            if (view == null) {
                view = new View(getContext());
            }
            // A per-iteration copy for the lambda, so each tab reports its own index.
            final int index = i;
            view.setOnClickListener(v -> {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(v, index);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Zero size along the orientation with weight 1 splits the space equally. A GONE child
            // takes none, so with count 4 and tab 2 hidden, the other three each get a third.
            LayoutParams params = new LayoutParams(getOrientation() == HORIZONTAL ? 0 : LayoutParams.MATCH_PARENT,
                    getOrientation() == HORIZONTAL ? LayoutParams.MATCH_PARENT : 0);
            params.weight = 1;
            //AI 聊天入口开关关闭时，隐藏第 3 个 Tab
            if (!showAIChatEntrance && i == 2) {
                view.setVisibility(GONE);
            } else {
                view.setVisibility(VISIBLE);
            }
            addView(view, params);
        }
    }

    public SparseArray<View> getTabView() {
        return tabView;
    }

    public View getView(int position) {
        return tabView.get(position);
    }

    public void setCount(int count) {
        // An unchanged count skips the rebuild.
        if (this.count == count) {
            return;
        }
        this.count = count;
        updateLayout();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setView(int index, View view) {
        tabView.put(index, view);
        // Each call rebuilds everything, so registering four tabs one by one rebuilds four times.
        updateLayout();
    }

    public interface OnTabClickListener {
        void onTabClick(View view, int index);
    }
}
