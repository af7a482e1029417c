/*
 * Filters calendar events before they are written. convert copies the valid beans into a new list
 * and never returns null. The course and common variants are the same filter, and toEventList also
 * fills in a missing calendar id.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvonex.vipenglish.calendar.net.bean.CalendarEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns calendar data from the server or a page into the events CalendarSyncer writes: entries
 * without a title or a time span are dropped.
 */
public class CalendarDataConverter {

    public static List<CalendarEventBean> convert(List<CalendarEventBean> data) {
        List<CalendarEventBean> events = new ArrayList<>();
        // Null input yields an empty list, so callers can iterate without a check.
        if (data == null) return events;
        for (CalendarEventBean bean : data) {
            if (isValid(bean)) events.add(bean);
        }
        return events;
    }

    public static List<CalendarEventBean> convertCourseEvents(List<CalendarEventBean> data) {
        return convert(data);
    }

    public static List<CalendarEventBean> convertCommonEvents(List<CalendarEventBean> data) {
        return convert(data);
    }

    /**
     * Events to write into the calendar of the given account; each takes the account as its
     * calendar id when it names none.
     */
    public static List<CalendarEventBean> toEventList(String accountName, List<CalendarEventBean> data) {
        List<CalendarEventBean> events = convert(data);
        for (CalendarEventBean bean : events) {
            // This changes the caller's beans, since the new list holds the same objects.
            if (TextUtils.isEmpty(bean.getCalendarId())) bean.setCalendarId(accountName);
        }
        return events;
    }

    private static boolean isValid(CalendarEventBean bean) {
        // A bean passes with a title, a start above zero and an end not before the start. For
        // example, start 1000 with end 1000 is kept, and with end 999 it is dropped.
        return bean != null && !TextUtils.isEmpty(bean.getTitle())
                && bean.getStartDate() > 0 && bean.getEndDate() >= bean.getStartDate();
    }
}
