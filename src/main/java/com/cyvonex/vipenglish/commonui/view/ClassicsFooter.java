/*
 * Load-more footer for a SmartRefreshLayout list: a centered text and progress indicator inflated
 * from a layout and colored by the app flavor. The layout drives it through the RefreshFooter
 * callbacks. Only onStateChanged changes the view, showing the indicator while pulling up to load
 * and hiding it when loading finishes. onFinish delays completion. The text is shown only when the
 * boolean constructor is used with true.
 */
package com.cyvonex.vipenglish.commonui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.cyvonex.vipenglish.commonui.R;

import unnamed.AppFlavorConfig;

@SuppressLint("RestrictedApi")
@Instrumented
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private ProgressBar mProgressBar;

    public ClassicsFooter(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        XMLParseInstrumentation.inflate(context, R.layout.common_ui_refresh_footer, this);
        TextView textView = findViewById(R.id.footer_textview);
        mProgressBar = findViewById(R.id.footer_loading);
        // The flavor check picks both the text color and the indeterminate animation, so the two
        // always match the same app variant.
        if (AppFlavorConfig.isParentFlavor()) {
            textView.setTextColor(context.getResources().getColor(R.color.text_sub_theme_color));
            mProgressBar.setIndeterminateDrawable(context.getDrawable(R.drawable.common_ui_parent_loading_anim));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_a2b1c3));
            mProgressBar.setIndeterminateDrawable(context.getDrawable(R.drawable.common_ui_loading_anim));
        }
        // isShow is read here, so it must be set before initView runs. Constructors without the
        // flag leave it false and hide the text.
        textView.setVisibility(isShow ? VISIBLE : GONE);
    }


    private boolean isShow;

    public ClassicsFooter(Context context, boolean isShow) {
        super(context);
        this.isShow = isShow;
        initView(context);
    }

    public ClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassicsFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With Translate, the footer moves along with the content instead of being stretched.
        return SpinnerStyle.Translate;
    }

    /**
     * 设置主题颜色
     *
     * @param colors 主题颜色
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }


    /**
     * 是否支持水平方向下拉
     *
     * @return 不支持
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    /**
     * Footer 手指释放滑动到最终状态时，正在调用这个瞬间
     *
     * @param height       Footer高度
     * @param extendHeight Footer高度
     */
    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {

    }

    /**
     * 开始执行动画
     *
     * @param height       Footer高度
     * @param extendHeight Footer高度
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {

    }

    /**
     * Footer结束动画执行完毕
     *
     * @param success true表示加载成功
     * @return 返回0表示立即完成
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Non-zero, so the finished footer stays visible for a moment before the layout closes it,
        // instead of completing immediately.
        return 500;
    }

    /**
     * 设置控件状态改变的回调，可根据不同状态，刷新控件
     *
     * @param oldState
     * @param newState
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any state other than these two leaves the indicator as it was, so it stays visible
        // through loading until LoadFinish.
        switch (newState) {
            case PullUpToLoad:
                mProgressBar.setVisibility(VISIBLE);
                break;
            case LoadFinish:
                mProgressBar.setVisibility(GONE);
                break;
        }
    }

    /**
     * Drag progress and initialization are ignored; the footer's look depends only on state
     * changes.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Ignores the flag and returns false, so the footer has no separate no-more-data look.
        return false;
    }
}
