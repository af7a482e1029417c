/*
 * Linear layout manager whose vertical scrolling stays off until setScrollEnabled(true) is called,
 * because the flag starts false.
 */
package cn.com.cyvonex.openplayback.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollLayoutManager extends LinearLayoutManager {


    private boolean scrollEnabled;

    public NoScrollLayoutManager(Context context) {
        super(context);
    }


    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the base manager must allow scrolling, so a horizontal orientation
        // still reports no vertical scroll even when enabled.
        return scrollEnabled && super.canScrollVertically();
    }

    public NoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
