/*
 * Draws a vertical scrollbar with a rounded track and thumb, and keeps it in two-way sync with a
 * ScrollView. setScrollView sizes the thumb from the ratio of the ScrollView's height to its first
 * child's height, and registers a scroll listener that moves the thumb as the content scrolls.
 * Dragging the thumb scrolls the ScrollView back through scrollToPosition. Both directions use the
 * same mapping: thumbTop / (trackHeight − thumbHeight) equals scrollY / (child height − ScrollView
 * height). The ScrollView needs a child whenever setScrollView, a resize or a scroll runs.
 */
package com.cyvonex.aichat.studycenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.cyvonex.vipenglish.aichat.R;

public class CustomScrollBar extends View {
    private Paint trackPaint; // 画笔：轨道
    private Paint thumbPaint; // 画笔：滑块

    private RectF trackRect; // 矩形：轨道
    private RectF thumbRect; // 矩形：滑块

    /**
     * trackHeight is this view's height from onSizeChanged. thumbHeight and thumbTop are pixel
     * values within that track.
     */
    private float trackHeight; // 轨道高度
    private float thumbHeight; // 滑块高度
    private float thumbTop; // 滑块顶部位置

    /**
     * Set only when ACTION_DOWN lands on the thumb. While it is false, moves go to the superclass.
     */
    private boolean isThumbSelected = false; // 标记滑块是否被选中
    private ScrollView scrollView; // 滚动视图
    private Context context; // 上下文

    // 构造函数：初始化上下文，并调用init()方法进行初始化
    public CustomScrollBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    // 构造函数：初始化上下文，并调用init()方法进行初始化
    public CustomScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    // 构造函数：初始化上下文，并调用init()方法进行初始化
    public CustomScrollBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    // 初始化方法：设置画笔属性和图形对象
    private void init() {
        trackPaint = new Paint();
        trackPaint.setColor(context.getColor(R.color.color_f2f2f2)); // 设置滚动轨道的颜色
        trackPaint.setAntiAlias(true); // 设置抗锯齿

        thumbPaint = new Paint();
        thumbPaint.setColor(context.getColor(R.color.color_90b4ff)); // 设置滚动块的颜色
        thumbPaint.setAntiAlias(true); // 设置抗锯齿

        trackRect = new RectF(); // 创建矩形对象
        thumbRect = new RectF(); // 创建矩形对象
    }

    // 绘制方法：绘制滚动轨道和滚动块
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制轨道
        trackRect.set(0, 0, getWidth(), trackHeight);
        // Corner radius is 100dp in pixels. drawRoundRect limits radii to half the rect's size, so
        // a narrow bar gets fully round ends.
        canvas.drawRoundRect(trackRect, DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 100), trackPaint);

        // 绘制滑块
        thumbRect.set(0, thumbTop, getWidth(), thumbTop + thumbHeight);
        canvas.drawRoundRect(thumbRect, DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 100), thumbPaint);
    }

    // 尺寸改变时调用：更新轨道高度和滚动块高度
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The thumb height is recomputed from the new track height. Before a ScrollView is set, it
        // stays 0.
        trackHeight = h;
        updateThumbHeight();
    }

    // 触摸事件处理方法：处理滚动块的拖动和滚动视图的滚动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the thumb's last drawn rect starts a drag. Presses elsewhere
                // fall to the superclass.
                if (thumbRect.contains(event.getX(), event.getY())) {
                    isThumbSelected = true; // 标记滚动块被选中
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isThumbSelected) {
                    // Centres the thumb on the finger and clamps it. With height 400 and thumb
                    // 100, a touch at y=30 gives max(−20,0)=0, and a touch at y=390 gives
                    // min(340,300)=300.
                    thumbTop = Math.min(Math.max(event.getY() - (thumbHeight / 2), 0), getHeight() - thumbHeight); // 限制滚动块位置在合法范围内
                    scrollToPosition(); // 更新滚动视图
                    invalidate(); // 重绘视图
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                isThumbSelected = false; // 标记滚动块未被选中
                return true;
        }
        return super.onTouchEvent(event);
    }

    // 根据滚动块位置更新滚动视图
    private void scrollToPosition() {
        if (scrollView != null) {
            // Worked example: a child of 2000 in a ScrollView of 500 gives a range of 1500. With
            // track 400, thumb 100 and thumbTop 150, the ratio is 0.5, so the scroll goes to
            // y=750.
            float scrollableRange = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
            float positionRatio = thumbTop / (trackHeight - thumbHeight);
            float scrollY = positionRatio * scrollableRange;
            scrollView.scrollTo(0, (int) scrollY);
        }
    }

    // 更新滚动块高度
    private void updateThumbHeight() {
        if (scrollView != null) {
            // Content of 2000 in a 500 view gives a ratio of 0.25, so a 400px track gets a 100px
            // thumb. Content shorter than the view caps the ratio at 1, a full-height thumb. 50px
            // is the floor.
            float contentRatio = (float) scrollView.getHeight() / scrollView.getChildAt(0).getHeight();
            contentRatio = contentRatio > 1 ? 1 : contentRatio; // 限制最大比例为1
            thumbHeight = Math.max(trackHeight * contentRatio, 50); // 限制滚动块最小高度为50
        }
    }

    // 设置关联的滚动视图，并监听滚动事件
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        updateThumbHeight();
        invalidate();

        if (scrollView != null) {
            // On every scroll, including those caused by dragging, thumbTop is set from the scroll
            // position, the inverse of scrollToPosition.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                float scrollableRange = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
                float positionRatio = (float) scrollView.getScrollY() / scrollableRange;
                thumbTop = positionRatio * (trackHeight - thumbHeight);
                invalidate();
            });
        }
    }
}
