package cn.com.cyvonex.majorplayback.net;

/**
 * 请求结果回调
 */
public interface ResponseCallback<T> {
    /**
     * 成功
     */
    void onSuccess(T t);

    /**
     * 失败
     *
     * @param errorCode  错误码
     * @param msg 错误信息
     */
    void onFailure(int errorCode, String msg);
}
