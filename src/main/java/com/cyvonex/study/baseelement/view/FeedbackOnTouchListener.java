package com.cyvonex.study.baseelement.view;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.ApiEnvironment;
import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 * Drag handler that keeps the view inside the screen and, on release, pins it to the parent's
 * right edge at the last top offset.
 */
public  class FeedbackOnTouchListener implements View.OnTouchListener{

    public int lastX;
    public int lastY;
    public int left;
    public int right;
    public int bottom;
    public int top;

    public FeedbackOnTouchListener(){}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // 屏幕宽高
        DisplayMetrics dm = v.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the touch point makes dx and dy zero on DOWN, so the fall-through
                // only clamps the current position.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // fall through: 按下时也按边界重新布局
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                left = v.getLeft() + dx;
                bottom = v.getBottom() + dy;
                right = v.getRight() + dx;
                top = v.getTop() + dy;
                // Each clamp moves the opposite edge too so the size stays the same; for a view
                // wider than the screen the right clamp wins and left goes negative.
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - v.getWidth();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - v.getHeight();
                }
                v.layout(left, top, right, bottom);
                // Movement is measured from the last event, not from the DOWN point, so each MOVE
                // applies only the new delta.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Release replaces the layout params with a fixed 40 by 116 dp size,
                // right-aligned, keeping only the vertical offset top from the drag.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(ApiEnvironment.getContext(), 40), DensityUtils.dp2px(ApiEnvironment.getContext(), 116));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, top, 0, 0);
                v.setLayoutParams(layoutParams);
                break;
        }
        // Returning false lets the view still handle the event, so clicks keep working.
        return false;
    }
}
