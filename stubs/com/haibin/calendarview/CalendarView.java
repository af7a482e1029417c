// Stand-in for CalendarView (com.haibin.calendarview, the project's fork; not served): a month
// calendar with its weekday bar. The layout names the app's month view, week view and week bar
// classes (attributes month_view, week_view, week_bar_view); it shows one month page (6 weeks)
// or, when its CalendarLayout shrinks, the selected day's week. A tap selects a day, a horizontal
// swipe turns the page; days in the scheme map are marked with their colour. The fork's big month
// number behind the page is getBackMonthNumView of the CalendarLayout.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    /**
     * Fixed at java.util.Calendar.SUNDAY, so every row starts on Sunday, unlike the library, which
     * lets week_start_with or setWeekStarWithSun, Mon and Sat choose Sunday, Monday or Saturday.
     */
    private final int weekStart = 1;
    private final TextView backMonthNumView;
    private final MonthView monthView;
    private final WeekView weekView;
    private Calendar curCalendar;
    private Calendar selectedCalendar;
    /** First day of the month page shown. */
    private Calendar shownMonth;
    private boolean monthMode = true;
    private Map<String, Calendar> schemes = new HashMap<>();
    private Calendar minDate = day(1970, 1, 1);
    private Calendar maxDate = day(2099, 12, 31);
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        backMonthNumView = new TextView(context);
        backMonthNumView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 160);
        backMonthNumView.setTextColor(Color.parseColor("#EEEEEE"));
        backMonthNumView.setGravity(Gravity.CENTER);
        addView(backMonthNumView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WeekBar weekBar = create(context, attrs, "week_bar_view", WeekBar.class);
        if (weekBar == null) {
            weekBar = new WeekBar(context);
        }
        column.addView(weekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        weekBar.onWeekStartChange(weekStart);
        // With no month_view or week_view attribute, create gives null here and the next use of
        // these views throws, unlike the library, which falls back to its DefaultMonthView and
        // DefaultWeekView.
        monthView = create(context, attrs, "month_view", MonthView.class);
        weekView = create(context, attrs, "week_view", WeekView.class);
        int rowHeight = (int) (52 * density);
        column.addView(monthView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * 6));
        column.addView(weekView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        monthView.calendarView = this;
        weekView.calendarView = this;

        curCalendar = Calendar.of(java.util.Calendar.getInstance());
        selectedCalendar = curCalendar;
        showMonth(curCalendar);
        showMode(true);
    }

    /** Builds the view the layout names (a class with a (Context) constructor). */
    private static <T> T create(Context context, AttributeSet attrs, String attr, Class<T> type) {
        int id = context.getResources().getIdentifier(attr, "attr", context.getPackageName());
        if (attrs == null || id == 0) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{id});
        String className = array.getString(0);
        array.recycle();
        if (className == null) {
            return null;
        }
        try {
            return type.cast(Class.forName(className).getConstructor(Context.class).newInstance(context));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + className, e);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    TextView getBackMonthNumView() {
        return backMonthNumView;
    }

    public int getCurYear() {
        return curCalendar.getYear();
    }

    public int getCurMonth() {
        return curCalendar.getMonth();
    }

    public int getCurDay() {
        return curCalendar.getDay();
    }

    public Calendar getCurCalendar() {
        return curCalendar;
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    /** The 42 days of the month page shown, neighbour months' days included. */
    public List<Calendar> getCurrentMonthCalendars() {
        return monthView.mItems;
    }

    /** Moves "today" to the given date (the fork's server-time anchor). */
    public void updateCurrentDate(Date date) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(date);
        curCalendar = Calendar.of(c);
        refresh();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minDate = day(minYear, minMonth, minDay);
        maxDate = day(maxYear, maxMonth, maxDay);
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : new HashMap<>(schemeDates);
        refresh();
    }

    /** Whether the day is marked; copies the mark's colour onto it. */
    public boolean hasScheme(Calendar calendar) {
        return schemes.containsKey(calendar.toString());
    }

    boolean applyScheme(Calendar calendar) {
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setSchemeColor(scheme.getSchemeColor());
            calendar.setScheme(scheme.getScheme());
        }
        return scheme != null;
    }

    public boolean isMonthView() {
        return monthMode;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        this.weekChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.viewChangeListener = listener;
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(day(year, month, day), false);
    }

    private boolean inRange(Calendar calendar) {
        long time = calendar.getTimeInMillis();
        return time >= minDate.getTimeInMillis() && time <= maxDate.getTimeInMillis();
    }

    void select(Calendar calendar, boolean isClick) {
        Calendar target = day(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        if (!inRange(target)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(target);
            }
            return;
        }
        boolean otherWeek = !weekOf(target).get(0).sameDay(weekOf(selectedCalendar).get(0));
        selectedCalendar = target;
        boolean otherMonth = shownMonth.getYear() != target.getYear() || shownMonth.getMonth() != target.getMonth();
        if (otherMonth) {
            showMonth(target);
        }
        showWeek();
        refresh();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selectedCalendar, isClick);
        }
        if (otherMonth && monthChangeListener != null) {
            monthChangeListener.onMonthChange(target.getYear(), target.getMonth());
        }
        if (otherWeek && !monthMode && weekChangeListener != null) {
            weekChangeListener.onWeekChange(weekView.mItems);
        }
    }

    /** A swipe: the next (1) or previous (-1) month page, or week in week mode. */
    void page(int direction) {
        java.util.Calendar c = (monthMode ? shownMonth : selectedCalendar).toJava();
        c.add(monthMode ? java.util.Calendar.MONTH : java.util.Calendar.WEEK_OF_YEAR, direction);
        select(Calendar.of(c), false);
    }

    private void showMonth(Calendar calendar) {
        shownMonth = day(calendar.getYear(), calendar.getMonth(), 1);
        java.util.Calendar c = shownMonth.toJava();
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7);
        List<Calendar> items = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            items.add(Calendar.of(c));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.mItems = items;
        showWeek();
    }

    private void showWeek() {
        weekView.mItems = weekOf(selectedCalendar);
    }

    private List<Calendar> weekOf(Calendar calendar) {
        java.util.Calendar c = calendar.toJava();
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7);
        List<Calendar> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(Calendar.of(c));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    private void refresh() {
        for (List<Calendar> items : new List[]{monthView.mItems, weekView.mItems}) {
            for (Calendar calendar : items) {
                calendar.setCurrentDay(calendar.sameDay(curCalendar));
                calendar.setCurrentMonth(calendar.getYear() == shownMonth.getYear() && calendar.getMonth() == shownMonth.getMonth());
                applyScheme(calendar);
            }
        }
        monthView.invalidate();
        weekView.invalidate();
    }

    /** Month page (true) or the selected day's week (false). */
    void showMode(boolean month) {
        boolean changed = monthMode != month;
        monthMode = month;
        monthView.setVisibility(month ? VISIBLE : GONE);
        weekView.setVisibility(month ? GONE : VISIBLE);
        if (changed && viewChangeListener != null) {
            viewChangeListener.onViewChange(month);
        }
    }
}
