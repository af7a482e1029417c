/*
 * Draws each day cell of a week row for the haibin CalendarView: a rounded box behind the selected
 * day, the day number with its traditional festival text under it, and a small dot for days that
 * carry a scheme. The constructor sets up its own paints and dp sizes. The library then calls the
 * overridden hooks for each cell, passing x as the cell's left edge. Those hooks size everything
 * from the inherited mItemWidth, mItemHeight and mTextBaseLine and draw with both the inherited
 * paints and the paints built here.
 */
package com.cyvonex.vipenglish.shen.widget.class_list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.cyvonex.vipenglish.shen.R;

public class CustomWeekView extends WeekView {

    /**
     * 圆圈半径
     */
    private float mCircleRadius;
    /**
     * 自定义的日期标记点画笔
     */
    private Paint mPointPaint = new Paint();

    /**
     * 点的半径
     */
    private float mPointRadius;

    /**
     * 自定义的文本画笔
     */
    private Paint mTextPaint = new Paint();

    private int mRadius;

    /**
     * 自定义的标记的文本画笔（当天的）
     */
    private Paint mCurDayTextPaint = new Paint();

    /**
     * Base spacing unit of 2dp; the selected box, the scheme dot and the festival line are all
     * offset by multiples of it.
     */
    private int mPadding;

    public CustomWeekView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(getResources().getColor(R.color.color_17b));

        mCurDayTextPaint.setAntiAlias(true);
        mCurDayTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurDayTextPaint.setColor(0xff17b7f7);
        mCurDayTextPaint.setFakeBoldText(true);
        mCurDayTextPaint.setTextSize(dipToPx(context, 16));

        // All sizes are converted to whole pixels once, here, so later drawing works in px; for
        // example, at density 2.0 the 2dp padding becomes 4px.
        mCircleRadius = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 2);
        mPointRadius = dipToPx(context, 2);

        // Renders this view on a software layer, passing mSelectedPaint as the layer paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
    }

    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, 7dp at density
        // 2.75 gives 7 * 2.75 + 0.5 = 19.75, which becomes 19.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onPreviewHook() {
        // Integer division runs first; for example, a 100x120 cell gives 100 / 11 = 9, then 9 * 5
        // + 6 = 51.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5 + 6;
    }


    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // The dot paint's color is reset on every call: white on the selected cell, otherwise the
        // scheme's own color, so the color set in the constructor is always overwritten before
        // drawing.
        if (isSelected(calendar)) {
            mPointPaint.setColor(Color.WHITE);
        } else {
            mPointPaint.setColor(calendar.getSchemeColor());
        }
        // The dot's height depends on whether the day has a festival: 8 paddings above the cell
        // bottom without one, 5 with one. For example, with a 120px cell, 4px padding and 1dp =
        // 2px, the dot sits at y = 90 or y = 102.
        if (TextUtils.isEmpty(calendar.getLunarCalendar().getTraditionFestival())) {
            canvas.drawCircle(x + mItemWidth / 2, mItemHeight - (mPadding * 8) + dipToPx(getContext(), 1), mPointRadius, mPointPaint);
        } else {
            canvas.drawCircle(x + mItemWidth / 2, mItemHeight - (mPadding * 5) + dipToPx(getContext(), 1), mPointRadius, mPointPaint);
        }
    }

    /**
     * @param canvas
     * @param calendar
     * @param x
     * @param hasScheme 是否有事件
     * @return false:不绘制内容背景
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // The box is inset 5 paddings minus 1dp on each side and 1 padding at the top and bottom.
        // At density 2.0 that is 18px per side on x and 4px on y, drawn with 15dp rounded corners.
        RectF rectF = new RectF(x + mPadding * 5 - dipToPx(getContext(), 1), mPadding, x + mItemWidth - mPadding * 5 + dipToPx(getContext(), 1), mItemHeight - mPadding);
        canvas.drawRoundRect(rectF, dipToPx(getContext(), 15), dipToPx(getContext(), 15), mSelectedPaint);
        return true;
    }

    /**
     * @param canvas
     * @param calendar
     * @param x
     * @param hasScheme 是否是标记的日期
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int itemHeight = mItemHeight;
        // Lifts the day number a sixth of the cell height above the library's baseline; for
        // example, a 120px cell draws it 20px higher.
        int top = -itemHeight / 6;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            // The festival line sits itemHeight / 10 - mPadding below the text baseline, in the same place
            // in all three branches.
            canvas.drawText(calendar.getTraditionFestival(), cx, mTextBaseLine + itemHeight / 10 - mPadding, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            // The current day always uses the blue 16dp mCurDayTextPaint unless the cell is
            // selected; other days pick the scheme or other-month paint by whether they fall in
            // the current month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getTraditionFestival(), cx, mTextBaseLine + itemHeight / 10 - mPadding, mSchemeLunarTextPaint);
        } else {
            // Unmarked days follow the same current-day, then current-month, then other-month
            // order for both the number paint and the festival paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getTraditionFestival(), cx, mTextBaseLine + itemHeight / 10 - mPadding,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }


}
