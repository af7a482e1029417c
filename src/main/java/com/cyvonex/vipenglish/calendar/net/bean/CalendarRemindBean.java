/*
 * Links a calendar event id to an online class id and that class's alarm list.
 */
package com.cyvonex.vipenglish.calendar.net.bean;

import java.util.List;

public class CalendarRemindBean {

    /**
     * Both ids start at -1 instead of 0 or null, so an unset record reads as -1 and "-1".
     */
    private long eventId = -1;
    private String onlineClassId = "-1";
    private List<Integer> alarmArray;

    public List<Integer> getAlarmArray() {
        return alarmArray;
    }

    public long getEventId() {
        return eventId;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public void setAlarmArray(List<Integer> alarmArray) {
        this.alarmArray = alarmArray;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }
}
