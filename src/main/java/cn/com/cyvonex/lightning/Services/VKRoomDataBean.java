package cn.com.cyvonex.lightning.Services;

/**
 * The room's class data (room service JSON): scheduled start (ms) and class length (minutes).
 */
public class VKRoomDataBean {
    private long scheduledDateTime;
    private long classDuration;

    public long getScheduledDateTime() {
        return scheduledDateTime;
    }

    public long getClassDuration() {
        return classDuration;
    }
}
