/*
 * Makes a dialog-themed activity close when the user taps outside its content. Every
 * setContentView overload calls setupCloseOnTouchOutside after the layout is set. That method
 * reads the theme's windowCloseOnTouchOutside and, when it is true, wires click handling on the
 * content root and its direct children.
 */
package com.melderio.cyvonex.engine.base.view;

import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseDialogActivity extends BaseActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupCloseOnTouchOutside();
    }

    public void setupCloseOnTouchOutside() {
        // 主题允许点击外部关闭时：点击内容区域外关闭页面，子view消费点击事件
        TypedArray a = this.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowCloseOnTouchOutside});
        // The attribute defaults to false, so themes that don't set it get no listeners and no
        // gravity change.
        if (a.getBoolean(0, false)) {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            // A click reaching the root means the tap missed every child, so the activity
            // finishes.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, BaseDialogActivity.class);
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
            for (int i = 0; i < contentView.getChildCount(); i++) {
                View view = contentView.getChildAt(i);
                // Each child gets a listener that only tracks the click. It consumes taps inside
                // the child, so they never reach the root's finish handler.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        MethodInfo.onClickEventEnter(view, BaseDialogActivity.class);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        MethodInfo.onClickEventEnd();
                    }
                });
                ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = getGravity();
            }
        }
    }

    /**
     * Override this to place the content somewhere other than the centre.
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupCloseOnTouchOutside();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupCloseOnTouchOutside();
    }
}
