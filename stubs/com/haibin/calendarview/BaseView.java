// Stand-in for CalendarView (com.haibin.calendarview, the project's fork; not served): what the
// month and week pages share: the paints the app's views draw with, the cell size, and the tap
// that selects a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class BaseView extends View {
    /**
     * Every colour and text size is fixed here, whereas the library sets these paints from the
     * CalendarView's layout attributes.
     */
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFCCCCCC);
    protected Paint mCurMonthLunarTextPaint = textPaint(0xFF999999);
    protected Paint mOtherMonthLunarTextPaint = textPaint(0xFFCCCCCC);
    protected Paint mCurDayLunarTextPaint = textPaint(0xFF999999);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mSchemeLunarTextPaint = textPaint(0xFF999999);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mSelectedLunarTextPaint = textPaint(Color.WHITE);
    protected Paint mSelectedPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    CalendarView calendarView;
    List<Calendar> mItems;
    private float downX;
    private float downY;

    public BaseView(Context context) {
        super(context);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF17B7F7);
        float textSize = 16 * context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint}) {
            paint.setTextSize(textSize);
        }
        for (Paint paint : new Paint[]{mCurMonthLunarTextPaint, mOtherMonthLunarTextPaint, mCurDayLunarTextPaint,
                mSchemeLunarTextPaint, mSelectedLunarTextPaint}) {
            paint.setTextSize(textSize * 0.6f);
        }
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        return paint;
    }

    protected boolean isSelected(Calendar calendar) {
        return calendarView != null && calendar.sameDay(calendarView.getSelectedCalendar());
    }

    /** The 7 columns of one row, as the app's hooks expect. */
    public abstract void onPreviewHook();

    abstract int rows();

    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / rows();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            boolean hasScheme = calendarView.applyScheme(calendar);
            drawCell(canvas, calendar, (i % 7) * mItemWidth, (i / 7) * mItemHeight, hasScheme, isSelected(calendar));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mItems != null && getWidth() > 0 && getHeight() > 0) {
            float dx = event.getX() - downX;
            // A horizontal drag longer than a quarter of the width turns the page here, whereas
            // the library turns pages with its ViewPager.
            if (Math.abs(dx) > getWidth() / 4f) {
                calendarView.page(dx < 0 ? 1 : -1);
                return true;
            }
            int column = Math.min(6, (int) (event.getX() * 7 / getWidth()));
            int row = Math.min(rows() - 1, (int) (event.getY() * rows() / getHeight()));
            int index = row * 7 + column;
            if (index >= 0 && index < mItems.size()) {
                calendarView.select(mItems.get(index), true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
