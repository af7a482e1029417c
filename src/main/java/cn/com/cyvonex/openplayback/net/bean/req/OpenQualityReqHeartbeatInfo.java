/*
 * Heartbeat record that adds a connection event name and a heartbeat sequence number, kept as a
 * string, to the inherited base fields. Nothing here generates or increments seq; callers set it.
 */
package cn.com.cyvonex.openplayback.net.bean.req;

import androidx.annotation.Keep;

@Keep
public class OpenQualityReqHeartbeatInfo extends OpenQualityReqBaseInfo {


    /**
     * event : xxxxx
     * seq : xxxxxx
     */

    //连接事件名
    private String event;
    //心跳序号
    private String seq;

    public String getEvent() {
        return event;
    }

    public String getSeq() {
        return seq;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
