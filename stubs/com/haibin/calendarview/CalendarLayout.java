// Stand-in for CalendarView (com.haibin.calendarview, the project's fork; not served): holds the
// CalendarView above the content; expand shows the whole month, shrink the selected day's week.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarLayout extends LinearLayout {
    private CalendarView calendarView;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView calendarView() {
        if (calendarView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof CalendarView) {
                    calendarView = (CalendarView) child;
                }
            }
        }
        return calendarView;
    }

    public boolean isExpand() {
        return calendarView() == null || calendarView().isMonthView();
    }

    /**
     * This switches at once and always returns true, while the library's expand and shrink animate
     * and return false when they cannot start.
     */
    public boolean expand() {
        if (calendarView() != null) {
            calendarView().showMode(true);
        }
        return true;
    }

    public boolean shrink() {
        if (calendarView() != null) {
            calendarView().showMode(false);
        }
        return true;
    }

    /** The fork's large month number drawn behind the month page. */
    public TextView getBackMonthNumView() {
        return calendarView() == null ? null : calendarView().getBackMonthNumView();
    }
}
