/*
 * Callback that receives downstream IM data and the answers to sent data ids.
 */
package cn.com.cyvonex.libs.rookieconfig.core.im;

public interface ImReceiver {
    void onReceiveDownData(String dataId, String status, String payload);

    void onReceiveResponse(String dataId, int event, String payload);
}
