/*
 * Describes one calendar event as plain get/set fields: its time span, title, location, notes,
 * alarm list, and an optional class-window link with its flag.
 */
package com.cyvonex.vipenglish.calendar.net.bean;

import java.util.List;

public class CalendarEventBean {

    private String calendarId;
    /**
     * Start and end are raw long values, and nothing here checks that endDate comes after
     * startDate.
     */
    private long endDate;
    private String location;
    /**
     * Alarm values are stored as given; null stays null, and no empty list is put in its place.
     */
    private List<Integer> alarmArray;
    private String notes;
    /**
     * Defaults to "-1" instead of null, so an event built without a class id still returns a
     * non-null string from its getter.
     */
    private String onlineClassId = "-1";
    private String intoClassWindowUrl;
    private long startDate;
    private String title;
    /**
     * Pairs with intoClassWindowUrl, but the two are set independently, so a true flag does not
     * guarantee a URL.
     */
    private boolean intoClassWindow;

    public List<Integer> getAlarmArray() {
        return alarmArray;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getIntoClassWindowUrl() {
        return intoClassWindowUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getNotes() {
        return notes;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIntoClassWindow() {
        return intoClassWindow;
    }

    public void setAlarmArray(List<Integer> alarmArray) {
        this.alarmArray = alarmArray;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setIntoClassWindow(boolean intoClassWindow) {
        this.intoClassWindow = intoClassWindow;
    }

    public void setIntoClassWindowUrl(String intoClassWindowUrl) {
        this.intoClassWindowUrl = intoClassWindowUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
