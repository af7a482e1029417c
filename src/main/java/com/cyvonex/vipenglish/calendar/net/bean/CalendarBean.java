/*
 * Carries one sync request from the script module to the sync manager: the student id, the
 * converted events, and the JS callback of the originating page call.
 */
package com.cyvonex.vipenglish.calendar.net.bean;

import com.taobao.weex.bridge.JSCallback;

import java.util.List;

public class CalendarBean {

    private String studentId;
    private List<CalendarEventBean> calendarData;
    /**
     * Kept here so the callback moves with the request instead of being passed as a separate
     * argument.
     */
    private JSCallback jsCallback;

    public List<CalendarEventBean> getCalendarData() {
        return calendarData;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setCalendarData(List<CalendarEventBean> calendarData) {
        this.calendarData = calendarData;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
