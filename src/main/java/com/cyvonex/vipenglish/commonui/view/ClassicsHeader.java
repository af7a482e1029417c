/*
 * Pull-to-refresh header for a SmartRefreshLayout that shows an animated GIF chosen by an app
 * type. The type is fixed at construction and picks one of two GIF resources in initView; if
 * decoding fails, the header stays empty. onStateChanged starts playback when the user begins
 * pulling down and stops it when the layout returns to idle. onFinish delays completion, and the
 * other callbacks do nothing.
 */
package com.cyvonex.vipenglish.commonui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.cyvonex.vipenglish.commonui.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@SuppressLint("RestrictedApi")
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private GifImageView mGifImageView;
    private GifDrawable mGifFromResource;
    private int drawableId;
    private int appType = 0;//0:默认 1:家长端

    public ClassicsHeader(Context context) {
        // Defaults to type 0. The AttributeSet constructors also keep 0 from the field
        // initializer, so only the int constructor can select the second GIF.
        this(context, 0);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        mGifImageView = new GifImageView(context);
        this.mGifFromResource = null;


        try {
            switch (appType) {
                case 0:
                    drawableId = R.drawable.refreshheader;
                    break;
                case 1:
                    drawableId = R.drawable.ai_parent_refreshheader;
                    break;
            }
            // GifDrawable reads the resource right away and can throw IOException; on failure
            // mGifFromResource stays null.
            mGifFromResource = new GifDrawable(context.getResources(), drawableId);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returning here leaves the header with no child view at all.
        if (mGifFromResource == null) return;
        mGifImageView.setImageDrawable(mGifFromResource);
        mGifFromResource.setLoopCount(65535);
        // Added only after the drawable is set, at wrap-content size and centered by the gravity
        // set above.
        addView(mGifImageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public ClassicsHeader(Context context, int type) {
        super(context);
        this.appType = type;
        initView(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With Translate, the header slides in along with the content.
        return SpinnerStyle.Translate;
    }

    /**
     * 设置主题颜色
     *
     * @param colors 主题颜色
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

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
     * Header 手指释放滑动到最终状态时，正在调用这个瞬间
     *
     * @param height       Header高度
     * @param extendHeight Header高度
     */
    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {

    }

    /**
     * 开始执行动画
     *
     * @param height       Header高度
     * @param extendHeight Header高度
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {

    }

    /**
     * Header结束动画执行完毕
     *
     * @param success true表示刷新成功
     * @return 返回0表示立即完成
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Non-zero, so the header is held briefly after refreshing ends instead of closing at
        // once.
        return 500;
    }

    /**
     * 设置控件状态改变的回调，可根据不同状态，刷新控件
     *
     * @param oldState
     * @param newState
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Playback runs from PullDownToRefresh through refreshing and release, and stops only when
        // the state returns to None.
        switch (newState) {
            case None:
                mGifFromResource.stop();
                break;
            case PullDownToRefresh:
                mGifFromResource.start();
                break;
        }
    }

    /**
     * Size and drag offsets are ignored; the GIF plays at its own size.
     */
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }
}
