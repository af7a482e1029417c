/*
 * Server shape of a student's booked classes, as returned by CalendarService. It holds the same
 * student id and event list as CalendarBean but no callback, and adds the system time.
 */
package com.cyvonex.vipenglish.calendar.net.bean;

import java.util.List;

public class CalendarEmasBean {

    private String studentId;
    private List<CalendarEventBean> calendarData;
    // 消息下发时的系统时间
    private long systemTime;

    public List<CalendarEventBean> getCalendarData() {
        return calendarData;
    }

    public String getStudentId() {
        return studentId;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setCalendarData(List<CalendarEventBean> calendarData) {
        this.calendarData = calendarData;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
