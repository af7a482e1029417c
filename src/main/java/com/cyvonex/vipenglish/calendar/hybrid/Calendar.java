/*
 * Exposes calendar syncing to both Weex pages and WebViews as the "calendar" module. Each script
 * method puts the caller's events and JS callback in a new CalendarBean. It converts the events
 * with the converter variant that matches its kind. It then hands the bean, the module context and
 * a SupportCalendar value to the shared CalendarSyncManager. Neither method answers the callback
 * itself; the callback travels inside the bean.
 */
package com.cyvonex.vipenglish.calendar.hybrid;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.vipenglish.calendar.constant.SupportCalendar;
import com.cyvonex.vipenglish.calendar.net.bean.CalendarBean;
import com.cyvonex.vipenglish.calendar.net.bean.CalendarEventBean;

import java.util.List;

import unnamed.CalendarDataConverter;
import unnamed.CalendarSyncManager;

@com.cyvonex.libs.hyper.Module(
        name = "calendar",
        forWeex = true,
        forWebView = true
)
@Keep
public class Calendar extends HyperModule {

    /**
     * 添加日历提醒
     */
    @JSMethod
    public void insertAlarm(@Param("calendarData") List<CalendarEventBean> calendarData, JSCallback callback) {
        CalendarBean bean = new CalendarBean();
        // Common events carry an empty student id, unlike syncCourse, which passes the caller's
        // id.
        bean.setStudentId("");
        bean.setJsCallback(callback);
        bean.setCalendarData(CalendarDataConverter.convertCommonEvents(calendarData));
        CalendarSyncManager.getInstance().syncCalendar(getContext(), SupportCalendar.COMMON, bean);
    }

    /**
     * 同步课程表
     */
    @JSMethod
    public void syncCourse(@Param("studentId") String studentId, @Param("calendarData") List<CalendarEventBean> calendarData, JSCallback callback) {
        CalendarBean bean = new CalendarBean();
        bean.setStudentId(studentId);
        bean.setJsCallback(callback);
        bean.setCalendarData(CalendarDataConverter.convertCourseEvents(calendarData));
        CalendarSyncManager.getInstance().syncCalendar(getContext(), SupportCalendar.COURSE, bean);
    }

}
