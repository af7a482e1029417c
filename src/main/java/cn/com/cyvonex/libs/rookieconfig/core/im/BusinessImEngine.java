/*
 * Binds one business id to a receiver. It forwards down data and responses to that receiver when
 * it is non-null, and it sends text through ImEngine as a message tagged with this business id.
 */
package cn.com.cyvonex.libs.rookieconfig.core.im;

import android.text.TextUtils;

import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;

public class BusinessImEngine {

    public String businessId;

    private ImReceiver receiver;

    public BusinessImEngine(String businessId , ImReceiver receiver) {
        this.businessId = businessId;
        this.receiver = receiver;
    }

    /**
     * ImEngine.dispatchDownData passes its cmd and pkgId into the first two parameters here.
     */
    public void onReceiveDownData(String dataId, String status, String payload) {
        if (null != receiver) {
            receiver.onReceiveDownData(dataId, status, payload);
        }
    }

    public void onResponse(String dataId,int event, String payload) {
        if (null != receiver) {
            receiver.onReceiveResponse(dataId, event, payload);
        }
    }



    /**
     * @return dataId
     */
    public String sendData(String data) {
        // Null or empty data sends nothing and returns null. Otherwise the id returned by
        // ImEngine.sendData is handed back.
        if (!TextUtils.isEmpty(data)) {
            VKChannelMessage message = ImEngine.getInstance().generateVKChannelMessage(data);
            message.businessId = this.businessId;
           return ImEngine.getInstance().sendData(message);
        }
        return null;
    }
}
