/*
 * Contract for a calendar sync backend: sync a tagged bean, report through a listener, and release
 * its resources.
 */
package com.cyvonex.vipenglish.calendar.listener;

import com.cyvonex.vipenglish.calendar.net.bean.CalendarBean;

public interface ICalendar {

    void syncCalendar(String tag, CalendarBean calendarBean);

    void release();

    void setCallback(SyncResultListener resultListener);

}
