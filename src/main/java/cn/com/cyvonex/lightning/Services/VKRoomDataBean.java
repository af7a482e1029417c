/*
 * Read-only holder with no setters, so each field keeps its Java default of 0 unless it is filled
 * in when the JSON is read.
 */
package cn.com.cyvonex.lightning.Services;

/**
 * The room's class data (room service JSON): scheduled start (ms), class length (minutes) and the
 * RTC vendor of the room.
 */
public class VKRoomDataBean {
    private long scheduledDateTime;
    private long classDuration;
    private int vendor;

    public long getScheduledDateTime() {
        return scheduledDateTime;
    }

    public long getClassDuration() {
        return classDuration;
    }

    public int getVendor() {
        return vendor;
    }
}
