/*
 * Root layout that switches its hosting activity to full screen when built. It also fits system
 * windows, so its content is padded away from the system bars.
 */
package com.cyvonex.vipenglish.commonui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ActivityLifecycleHelper;

/**
 * 全屏
 */
public class FullScreenView extends RelativeLayout {
    public FullScreenView(Context context) {
        this(context, null);
    }

    public FullScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Non-activity contexts skip the full-screen switch but still get the window fitting.
        if (context instanceof Activity) {
            ActivityLifecycleHelper.applyFullScreen((Activity) context);
        }
        setFitsSystemWindows(true);
    }
}
