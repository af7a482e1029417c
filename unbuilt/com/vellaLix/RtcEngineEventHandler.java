/*
 * Receives engine events as method calls and forwards some of them to one IRtcEngineEventHandler
 * kept in a static field, so the listener set through setListener is shared by every instance.
 * Several events come in two forms, one with an int uid and a _second form with a String uid. For
 * join, user joined, user offline and first remote video decoded, only the String form forwards
 * and the int form is empty. Events with empty bodies are dropped. Forwarding methods do not check
 * the listener for null, so setListener must run before any forwarded event arrives.
 */
package com.vellaLix;

public class RtcEngineEventHandler {
    private final String TAG = RtcEngineEventHandler.class.getSimpleName();
    /**
     * Static, so a later setListener call replaces the listener for all instances at once; it
     * stays null until setListener runs.
     */
    private static IRtcEngineEventHandler mEngineEventHandler;

    private void onJoinChannelSuccess(String channel, int uid, int elapsed){
    }
    /**
     * The listener learns only that the join succeeded: channel and uid go just to L.d, the
     * listener call takes no arguments, and elapsed is not passed on.
     */
    private void onJoinChannelSuccess_second(String channel, String uid, int elapsed){
        L.d(TAG, "channel:" + channel + " uid:" + uid);
        mEngineEventHandler.onJoinChannelSuccess();
    }
    private void onLeaveChannel(String channel) {
        L.d(TAG, "onLeaveChannel:" + channel);
        mEngineEventHandler.onLeaveChannelSuccess(channel);
    }
    public static void setListener(IRtcEngineEventHandler listener) {
        mEngineEventHandler = listener;
    }
    private void onUserJoined(int uid, int elapsed){
    }
    private void onUserJoined_second(String uid, int elapsed){
        mEngineEventHandler.onUserJoined(uid, elapsed);
    }
    private void onUserOffline(int uid, int reason){
    }
    private void onUserOffline_second(String uid, int reason){
        mEngineEventHandler.onUserOffline(uid, reason);
    }
    /**
     * Unlike the user join and offline events, mute events carry an int uid and are forwarded as
     * they arrive.
     */
    private void onUserMuteAudio(int uid, boolean muted){
        mEngineEventHandler.onUserMuteAudio(uid, muted);
    }
    private void onUserMuteVideo(int uid, boolean muted){
        mEngineEventHandler.onUserMuteVideo(uid, muted);

    }
    private void onCameraReady(){}
    private void onCameraReady_second(String device){}
    private void onVideoStopped(){}
    private void onVideoStopped_second(String device){}
    private void onConnectionLost(){}
    private void onConnectionInterrupted(){}
    private void onLastmileQuality(int quality){}
    private void onError(int error, String msg){}
    private void onWarning(int warn, String msg){}
    private void onFirstLocalVideoFrame(int width, int height, int elapsed){}
    private void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed){}
    private void onRequestChannelKey(){}
    private void onFirstRemoteVideoDecoded_second(String uid, int width, int height, int elapsed){
        mEngineEventHandler.onFirstRemoteVideoDecoded(uid, width , height, elapsed);
    }
    private void onNetworkQuality(int uid, int txQuality, int rxQuality){}
    private void onDeviceCallBack(boolean change, int videoAudio, int type, int status, int counter){}
    private void onAudioEffectFinished(int result){
        L.d(TAG, "onAudioEffectFinished:" + result);
        mEngineEventHandler.onAudioEffectFinished(result);
    }
    //下面是设备改变回调
    private void onAudioDeviceStateChanged(String deviceId, int deviceType, int deviceState) {

    }
    private void onAudioDeviceStateChanged_second(String deviceId, String deviceName, int deviceType, int deviceState) {

    }
    private void onVideoDeviceStateChanged(String deviceId, int deviceState, int deviceError) {

    }
    private void onVideoDeviceStateChanged_second(String deviceId, String deviceName, int deviceState, int deviceError) {

    }
    //下面是视频数据
    @CalledByNative
    public void onLocalVideoFrame(byte[] data, int width, int height, int stride, int uStride, int vStride, int rotation){
        // The frame array and its layout values (width, height, the three strides, rotation) are
        // handed on unchanged, and no copy is made here.
        mEngineEventHandler.onLocalVideo(data, width , height, stride, uStride, vStride, rotation);
    }

    @CalledByNative
    private void onRemoteFrame(String uid, byte[] data, int w, int h, int y, int u, int v, int rotation){
        mEngineEventHandler.onRemoteVideo(uid, data , w, h, y, u, v, rotation);
    }
}
