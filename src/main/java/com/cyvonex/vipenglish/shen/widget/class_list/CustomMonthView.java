/*
 * Draws each day cell of a haibin CalendarView month page. The day number is raised into the upper
 * part of the cell with the festival text below it, a pill-shaped background sits behind the
 * selected day, and days that carry a scheme get a small dot. Each draw method gets the cell's
 * top-left corner. Cell size, text baseline and most paints come from MonthView. Today's number
 * uses its own blue, bold 16 dp paint unless the day is selected.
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
import com.haibin.calendarview.MonthView;
import com.cyvonex.vipenglish.shen.R;

/**
 * 月视图，选中日期绘制圆角背景
 */

public class CustomMonthView extends MonthView {

    private Paint mTextPaint = new Paint();

    private int mRadius;

    private Paint mPointPaint = new Paint();

    private float mCircleRadius;

    /**
     * 2 dp. The selection inset and the dot position are written as multiples of it.
     */
    private int mPadding;
    private Paint mCurDayTextPaint = new Paint();

    private float mPointRadius;

    public CustomMonthView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mCurDayTextPaint.setAntiAlias(true);
        mCurDayTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurDayTextPaint.setColor(0xFF17B7F7);
        mCurDayTextPaint.setFakeBoldText(true);
        mCurDayTextPaint.setTextSize(dipToPx(context, 16));

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(getResources().getColor(R.color.color_17b));
        mCircleRadius = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 2);


        mPointRadius = dipToPx(context, 2);

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
    }

    /**
     * Rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5 + 0.5, which truncates to 11.
     */
    private static int dipToPx(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 绘制标记日期下方的圆点
     *
     * @param canvas   canvas
     * @param calendar 日历日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        // On the selected background the dot is white; elsewhere it takes the scheme's colour.
        if (isSelected(calendar)) {
            mPointPaint.setColor(Color.WHITE);
        } else {
            mPointPaint.setColor(calendar.getSchemeColor());
        }
        // With mPadding at 2 dp, the dot sits 9 dp above the cell bottom when the lunar calendar
        // has a festival name, and 15 dp above otherwise.
        if (!TextUtils.isEmpty(calendar.getLunarCalendar().getTraditionFestival())) {
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 5 + dipToPx(getContext(), 1), mPointRadius, mPointPaint);
        } else {
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 8 + dipToPx(getContext(), 1), mPointRadius, mPointPaint);
        }
    }

    /**
     * 绘制选中日期的圆角背景
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否是标记的日期
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Insets the rect about 9 dp (5 × mPadding minus 1 dp) from each side and 2 dp from top
        // and bottom, with 15 dp corners. For example, a 60 dp wide cell gives a 42 dp wide pill.
        canvas.drawRoundRect(new RectF((x + mPadding*5) - dipToPx(getContext(), 1), y + mPadding, x + mItemWidth-mPadding*5 + dipToPx(getContext(), 1), y + mItemHeight - mPadding), dipToPx(getContext(), 15), dipToPx(getContext(), 15), mSelectedPaint);
        return true;
    }

    /**
     * 绘制文本
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否是标记的日期
     * @param isSelected 是否选中
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The number's baseline is raised by a sixth of the cell height. The festival line sits a
        // tenth of the height minus 2 dp below the normal baseline.
        int top = y  - mItemHeight / 6;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);
            canvas.drawText(calendar.getTraditionFestival(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10 - mPadding,
                    mSelectedLunarTextPaint);
        } else if (hasScheme) {
            // Today's paint is chosen before the current-month check. For scheme days the festival
            // text always uses the scheme lunar paint.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getTraditionFestival(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10 - mPadding,
                    mSchemeLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getTraditionFestival(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10 - mPadding,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }

    /**
     * 在绘制背景前的一些初始化操作比如高度测量等
     */
    @Override
    public void onPreviewHook() {
        // Uses integer division: a 100 px cell gives 100 / 11 = 9, 9 * 5 = 45, plus 6 = 51.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5+6;
    }


}
