/*
 * Adds an event name, a duration and event details, all plain strings, to the inherited base
 * record fields, with no checks. Because OpenQualityReqBody takes the base type, an instance can
 * be wrapped there like any base record.
 */
package cn.com.cyvonex.openplayback.net.bean.req;

import androidx.annotation.Keep;

@Keep
public class OpenQualityReqEventInfo extends OpenQualityReqBaseInfo {

    private String event;

    //时长
    private String duration;

    private String event_info;

    public String getDuration() {
        return duration;
    }

    public String getEvent() {
        return event;
    }

    public String getEvent_info() {
        return event_info;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEvent_info(String event_info) {
        this.event_info = event_info;
    }
}
