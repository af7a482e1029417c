// Stand-in for CalendarView (com.haibin.calendarview, the project's fork; not served): the row of
// weekday names above the days. A subclass inflates its 7 TextViews into it.
package com.haibin.calendarview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        // Unlike CalendarView, no default weekday layout is inflated here, and onWeekStartChange
        // leaves the names unchanged.
        setOrientation(HORIZONTAL);
    }

    /** weekStart: 1 Sunday, 2 Monday, 7 Saturday first. */
    protected void onWeekStartChange(int weekStart) {
    }

    /** Text size in px, for every weekday name. */
    protected void setTextSize(int size) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    protected void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }
}
