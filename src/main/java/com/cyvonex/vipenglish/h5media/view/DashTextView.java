/*
 * Shows text with gray dashed underlines under the character ranges set by setDashIndex. On each
 * draw, onDraw builds one Path with a segment for each range, at the bottom of the line that holds
 * the range's start, and strokes it after the text. A click rebuilds the same path and logs the
 * view height and the line bottoms, but draws nothing.
 */
package com.cyvonex.vipenglish.h5media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyvonex.vipenglish.commonui.view.FontTextView;
import com.cyvonex.vipenglish.h5media.bean.DashIndexBean;

import java.util.List;

import unnamed.Logger3;

public class DashTextView extends FontTextView {


    /**
     * DASH_WIDTH is both the dash and gap length of the pattern and the stroke width used on the
     * last text line; DASH_STROKE is the thinner width used on other lines.
     */
    public static final int DASH_WIDTH = 8;
    public static final int DASH_STROKE = 4;
    private static final String TAG = "DashTextView";
    /**
     * Each bean gives start and end character offsets into the text. setDashIndex keeps the list
     * by reference.
     */
    private List<DashIndexBean> mDashList;

    private Paint mPaint;
    private Path mPath;
    private Rect mBound;

    public DashTextView(Context context) {
        this(context, null);
    }

    public DashTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ABB1BA"));
        mPaint.setStrokeWidth(DASH_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        //dash只能应用于通路
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{DASH_WIDTH, DASH_WIDTH}, 0);
        mPaint.setPathEffect(dashPathEffect);
        mPath = new Path();
        mBound = new Rect();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger3.log(TAG, "H:" + getHeight());
                if (mDashList != null && mDashList.size() > 0) {
                    DashTextView.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    mPath.reset();
                    Layout layout = getLayout();
                    for (DashIndexBean bean : mDashList) {
                        // The line comes from the start offset only, so a range is drawn on its
                        // start line even if its end wraps to the next line.
                        int line = layout.getLineForOffset(bean.start);
                        layout.getLineBounds(line, mBound);
                        float startX = layout.getPrimaryHorizontal(bean.start);
                        float endX = layout.getPrimaryHorizontal(bean.end);
                        // Shortens the segment to a whole multiple of DASH_WIDTH: start 10 and end
                        // 45 give a length of 35, 35 % 8 = 3, so endX becomes 42.
                        endX = endX - (endX - startX) % DASH_WIDTH;
                        mPath.moveTo(startX, mBound.bottom);
                        mPath.lineTo(endX, mBound.bottom);
                        Logger3.log(TAG, "BOTTOM:" + mBound.bottom);
                    }
                }
            }
        });
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDashList != null && mDashList.size() > 0) {
            DashTextView.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mPath.reset();
            Layout layout = getLayout();
            int lineCount = layout.getLineCount();
            for (DashIndexBean bean : mDashList) {
                int line = layout.getLineForOffset(bean.start);
                layout.getLineBounds(line, mBound);
                float startX = layout.getPrimaryHorizontal(bean.start);
                float endX = layout.getPrimaryHorizontal(bean.end);
                endX = endX - (endX - startX) % DASH_WIDTH;
                // All segments go into one path that is stroked once, so the width set for the
                // last bean in the list applies to every segment.
                if (line != lineCount - 1) {
                    mPaint.setStrokeWidth(DASH_STROKE);
                } else {
                    mPaint.setStrokeWidth(DASH_WIDTH);
                }
                mPath.moveTo(startX, mBound.bottom);
                mPath.lineTo(endX, mBound.bottom);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Stores the list without requesting a redraw, so the new underlines appear on the next
     * onDraw.
     */
    public void setDashIndex(List<DashIndexBean> dashIndexBeans) {
        mDashList = dashIndexBeans;
    }
}
