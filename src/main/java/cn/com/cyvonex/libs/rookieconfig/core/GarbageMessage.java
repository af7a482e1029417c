/*
 * Plain mutable record of one parked long-link message: data id, business id, payload and receive
 * time as passed by its creator (RookieConfigHolder passes System.currentTimeMillis).
 */
package cn.com.cyvonex.libs.rookieconfig.core;

/**
 * A message that came down the long link while no business engine could take it.
 */
public class GarbageMessage {
    public String dataId;
    public String businessId;
    public String payload;
    public long receiveTime;

    public GarbageMessage(String dataId, String businessId, String payload, long receiveTime) {
        this.dataId = dataId;
        this.businessId = businessId;
        this.payload = payload;
        this.receiveTime = receiveTime;
    }
}
