/*
 * Plain mutable carrier with public fields; the constructor sets four of them and leaves
 * businessId null until a caller assigns it.
 */
package cn.com.cyvonex.libs.rookieconfig.message;

/**
 * A message sent up the long link for one business.
 */
public class VKChannelMessage {
    public String userId;
    public String serviceId;
    public byte[] data;
    public String sendTime;
    public String businessId;

    public VKChannelMessage(String userId, String serviceId, byte[] data, String sendTime) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.data = data;
        this.sendTime = sendTime;
    }
}
