/*
 * Pairs a server timestamp with a list of entries, each giving a colour string for a date value.
 * Both serviceTime and each date are doubles, unlike the long serviceTime in CourseList, so
 * casting them to long drops any fractional part.
 */
package com.cyvonex.vipenglish.shen.model.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CalendarStatus {

    private double serviceTime;
    private List<CalendarInfoBean> calendarInfo;

    public List<CalendarInfoBean> getCalendarInfo() {
        return calendarInfo;
    }

    public double getServiceTime() {
        return serviceTime;
    }

    public void setCalendarInfo(List<CalendarInfoBean> calendarInfo) {
        this.calendarInfo = calendarInfo;
    }

    public void setServiceTime(double serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * A static nested class, so entries can be built without an outer CalendarStatus instance.
     */
    @Keep
    public static class CalendarInfoBean {
        private String color;
        private double date;

        public String getColor() {
            return color;
        }

        public double getDate() {
            return date;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setDate(double date) {
            this.date = date;
        }
    }
}
