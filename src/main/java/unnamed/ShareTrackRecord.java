/*
 * Mutable counters that ShareTracker.track(record) updates under the record's own lock.
 */
package unnamed;

/**
 * What the WeChat share has sent so far: how many requests went out and when the last one did.
 */
public class ShareTrackRecord {
    public int sendCount;
    public long lastSendTime;

    public ShareTrackRecord() {
    }
}
