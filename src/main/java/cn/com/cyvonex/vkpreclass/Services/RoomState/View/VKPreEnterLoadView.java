/*
 * Full-cover loading view built entirely in code: a white, clickable layout with a centred
 * ProgressBar, switched between VISIBLE and GONE by the two interface methods.
 */
package cn.com.cyvonex.vkpreclass.Services.RoomState.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The entering cover: a white page with a spinner over the room until its pages are loaded.
 */
public class VKPreEnterLoadView extends RelativeLayout implements IVKPreEnterLoadView {

    public VKPreEnterLoadView(Context context) {
        // Delegates to the two-argument constructor so both share the same setup.
        this(context, null);
    }

    public VKPreEnterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Being clickable makes the cover take the touches itself, so taps don't reach the room
        // views beneath while it shows.
        setClickable(true);
        ProgressBar progress = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(progress, params);
    }

    @Override
    public void showEnterLoading() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hiddenEnterLoading() {
        // GONE rather than INVISIBLE, so the hidden cover takes no layout space.
        setVisibility(GONE);
    }
}
