/*
 * Receives an asynchronous request's outcome: either the parsed result, or an error code and
 * message.
 */
package cn.com.cyvonex.openplayback.net;

public interface PlaybackCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String message);
}
