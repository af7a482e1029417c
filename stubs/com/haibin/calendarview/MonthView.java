// Stand-in for CalendarView (com.haibin.calendarview, the project's fork; not served): a month page
// of 6 weeks; the app's subclass draws each day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    int rows() {
        return 6;
    }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // In CalendarView onDrawText runs for every day whatever onDrawSelected returns; here a
        // false return also skips the text.
        boolean drawRest = !isSelected || onDrawSelected(canvas, calendar, x, y, hasScheme);
        if (drawRest && hasScheme) {
            onDrawScheme(canvas, calendar, x, y);
        }
        if (drawRest) {
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }
}
