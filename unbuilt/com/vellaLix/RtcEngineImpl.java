/*
 * Implements RtcEngine by forwarding nearly every call to a native engine instance identified by
 * the handle that nativeInit returns, passing that handle as the last argument of each native
 * method. The native library is loaded when the class is initialized, before any native method can
 * run. The class also owns a camera whose frames are pushed to the native engine unless the local
 * video stream is muted or the engine has been torn down. Java-side fields (mEnableVideo,
 * muteLocalVideoStream, mProfile) gate or feed the camera calls, and Destory releases the camera
 * and the native instance once, leaving the handle at 0.
 */
package com.vellaLix;

import android.content.Context;
import android.view.SurfaceView;

import com.calberix.VideoBuffer;
import com.calberix.CyvonexCamera;

import org.vkrtc.SurfaceViewRenderer;

public class RtcEngineImpl extends RtcEngine {

    static {
        // Runs once, when the class is initialized; if the library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("VipkRtcEngine");
    }

    private static final String TAG = "RtcEngineImpl";
    /**
     * 0 means there is no native engine: the field holds the result of nativeInit and Destory sets
     * it back to 0. Most wrappers below pass it on without checking, so after Destory they hand 0
     * to native code.
     */
    private long mNativeHandle = 0;
    private CyvonexCamera mCamera;
    /**
     * Starts false, so startPreview does nothing until enableVideo has run; enableVideo and
     * disableVideo also use it to skip repeated calls.
     */
    private boolean mEnableVideo;

    private RtcEngineEnum.CHANNEL_PROFILE_TYPE mChannelProfile;
    private int mProfile = 0;
    /**
     * Set by muteLocalVideoStream and read in onCameraData to drop frames while muted; the camera
     * itself keeps capturing.
     */
    private boolean muteLocalVideoStream;
    /**
     * Static, so each new engine overwrites the context seen through the class.
     */
    public static Context mContext;

    public RtcEngineImpl(String appId, Context context, RtcEngineEnum.SRV_LINE_TYPE type, int logLevel) {
        L.i("RtcEngineImpl", "" + RtcEngineEnum.VERSION);
        // The handle is set before the camera is created. type.ordinal() sends the constant's
        // position, so the first SRV_LINE_TYPE constant goes as 0, and reordering that enum
        // changes the value native code receives.
        mNativeHandle = nativeInit(appId, context, type.ordinal(), logLevel);
        mContext = context;
        mCamera = new CyvonexCamera(context, new CyvonexCamera.Callback() {
            @Override
            public void onCameraData(VideoBuffer buffer) {
                // Frames are dropped while local video is muted or once Destory has zeroed the
                // handle, so nativePutYuvData is never called here with handle 0.
                if (!muteLocalVideoStream && mNativeHandle != 0) {
                    nativePutYuvData(buffer, mNativeHandle);
                }
            }
            // Camera error, close and first-frame events are handled with empty bodies, so none of
            // them reaches native code or the caller.
            @Override
            public void onCameraError(String message) { }
            @Override
            public void onCameraClosed() {

            }
            @Override
            public void onFirstFrameAvailable() {
            }
        });
    }

    public static SurfaceView createRendererViewImpl(Context context) {
        // Static and independent of any engine instance; the caller gets a SurfaceViewRenderer
        // typed as a plain SurfaceView.
        return new SurfaceViewRenderer(context);
    }

    public void Destory(){
        // A repeat call returns at once because the first call left the handle at 0; an engine
        // whose nativeInit returned 0 is also left untouched, camera included.
        if (mNativeHandle == 0) {
            return;
        }
        // Capture stops before the native instance is released. mCamera is then set to null, so
        // startPreview and stopPreview do nothing afterwards and switchCamera returns -1.
        if (mCamera != null) {
            mCamera.stopCapture();
            mCamera = null;
        }
        nativeUnInit(mNativeHandle);
        // With the handle at 0, onCameraData drops any later frame and a second Destory returns
        // early.
        mNativeHandle = 0;
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        return nativeAdjustAudioMixingVolume(volume,mNativeHandle);
    }

    public int disableAudio() {
        return nativeDisableAudio(mNativeHandle);
    }

    @Override
    public int disableVideo() {
        // A call while video is already disabled returns 0 without reaching native code. The flag
        // is cleared before the native call and is not restored on a nonzero result.
        if (!mEnableVideo) {
            return 0;
        }
        mEnableVideo = false;
        return nativeDisableVideo( mNativeHandle);
    }

    @Override
    public int enableAECMode(boolean enable, int type) {
        return nativeEnableAECMode(enable, type, mNativeHandle);
    }

    public int enableAudio() {
        return nativeEnableAudio(mNativeHandle);
    }

    @Override
    public void enableAudioLocalPcm(boolean enable) {
        nativeEnableAudioLocalPcm(enable, mNativeHandle);
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        return nativeEnableLocalVideo(enable, mNativeHandle);
    }

    @Override
    public int enableNSMode(boolean enable, int type) {
        return nativeEnableNSMode(enable, type, mNativeHandle);
    }

    @Override
    public int enableVideo() {
        // A call while video is already enabled returns 0 without reaching native code. The flag
        // is set before the native call and stays set even on a nonzero result, so startPreview
        // will still open the camera.
        if (mEnableVideo) {
            return 0;
        }
        mEnableVideo = true;
        return nativeEnableVideo(mNativeHandle);
    }

    @Override
    public String getAECProcessMode() {
        return nativeGetAECProcessMode(mNativeHandle);
    }

    @Override
    public int getAudioMixingDuration() {
        return nativeGetAudioMixingDuration(mNativeHandle);
    }

    @Override
    public int getEffectsVolume() {
        return nativeGetEffectsVolume(mNativeHandle);
    }

    public int getMicVolume() {
        return nativeGetMicVolume(mNativeHandle);
    }

    @Override
    public String getNSProcessMode() {
        return nativeGetNSProcessMode(mNativeHandle);
    }

    @Override
    public String getVersionName() {
        // The only wrapper that passes no handle, so it still works after Destory or when
        // nativeInit returned 0.
        return nativeGetVersion();
    }

    @Override
    public void joinChannel(String token, String channel, String optionalInfo, String userId) {
        nativeJoinChannel(token, channel, optionalInfo, userId, mNativeHandle);
    }

    @Override
    public void leaveChannel() {
        nativeLeaveChannel(mNativeHandle);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        // The one-argument form always passes invalidAec as true.
        return nativeMuteLocalAudioStream(mute, true, mNativeHandle);
    }

    @Override
    public int muteLocalAudioStream(boolean mute, boolean invalidAec) {
        return nativeMuteLocalAudioStream(mute, invalidAec, mNativeHandle);
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        // The Java flag is stored before the native call and whatever that call returns, so
        // onCameraData stops pushing frames even if native code reports an error.
        muteLocalVideoStream = mute;
        return nativeMuteLocalVideoStream(mute, mNativeHandle);
    }

    @Override
    public int muteRemoteAudioStream(int streamId, int mode, boolean mute) {
        return nativeMuteRemoteAudioStream(streamId, mode, mute, mNativeHandle);
    }

    @Override
    public int muteRemoteVideoStream(int streamId, int mode, boolean mute) {
        return nativeMuteRemoteVideoStream(streamId, mode, mute, mNativeHandle);
    }

    @Override
    public int pauseAllEffects() {
        return nativePauseAllEffects(mNativeHandle);
    }

    @Override
    public int pauseAudio() {
        return nativePauseAudio(mNativeHandle);
    }

    @Override
    public int pauseAudioMixing() {
        return nativePauseAudioMixing(mNativeHandle);
    }

    @Override
    public int pauseEffect(int i) {
        return nativePauseEffect(i, mNativeHandle);
    }

    @Override
    public int playEffect(int i, String url, int j, double v, double v1, double v2, boolean b) {
        return nativePlayEffect(i, url, j, v, v1, v2, b, mNativeHandle);
    }

    @Override
    public int preloadEffect(int i, String url) {
        return nativePreloadEffect(i, url, mNativeHandle);
    }

    @Override
    public int resumeAllEffects() {
        return nativeResumeAllEffects(mNativeHandle);
    }

    @Override
    public int resumeAudio() {
        return nativeResumeAudio(mNativeHandle);
    }

    @Override
    public int resumeAudioMixing() {
        return nativeResumeAudioMixing(mNativeHandle);
    }

    @Override
    public int resumeEffect(int i) {
        return nativeResumeEffect(i, mNativeHandle);
    }

    @Override
    public int setAndroidMicMode(int mode) {
        return nativeSetAndroidMicMode(mode, mNativeHandle);
    }

    @Override
    public void setChannelProfile(RtcEngineEnum.CHANNEL_PROFILE_TYPE profile) {
        mChannelProfile = profile;
        // Only the ordinal goes to native code, so the order of CHANNEL_PROFILE_TYPE constants
        // defines the numbers it receives, as with the other enum setters below.
        nativeSetChannelProfile(profile.ordinal(), mNativeHandle);
    }


    @Override
    public void setClientRole(RtcEngineEnum.CLIENT_ROLE_TYPE role, String optionInfo) {
        nativeSetClientRole(role.ordinal(), optionInfo, mNativeHandle);
    }

    @Override
    public int setEffectsVolume(double volume) {
        return nativeSetEffectsVolume(volume, mNativeHandle);
    }

    @Override
    public int setMicVolume(int v) {
        return nativeSetMicVolume(v, mNativeHandle);
    }

    @Override
    public int setRecordParams(long simple, long duration, String filePath, String desc) {
        return nativeSetRecordParams(simple, duration, filePath, desc, mNativeHandle);
    }

    @Override
    public int setRemoteVideoStreamType(String uid, RtcEngineEnum.REMOTE_VIDEO_STREAM_TYPE type) {
        // id stays 0 when uid is not a plain decimal int. For example "42" sends 42, while "abc",
        // "" or null make Integer.valueOf throw NumberFormatException, which is caught, and the
        // native call still goes ahead with id 0.
        int id = 0;
        try {
            id = Integer.valueOf(uid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return nativeSetRemoteVideoStreamType(id, type.ordinal(), mNativeHandle);
    }

    @Override
    public void setRoomType(RtcEngineEnum.VK_ROOM_TYPE type) {
        nativeSetRoomType(type.ordinal(), mNativeHandle);
    }

    @Override
    public void setStageType(RtcEngineEnum.VK_STAGE_TYPE type) {
        nativeSetStageType(type.ordinal(),mNativeHandle);
    }

    @Override
    public void setVideoProfile(int profile, boolean flag) {
        // The profile is kept in Java so the camera can be opened with the same profile that
        // native code was given; it must be set before startPreview for the capture to use it.
        mProfile = profile;
        nativeSetVideoProfile(profile, flag, mNativeHandle);
    }

    @Override
    public int setVolumeOfEffect(int i, double v) {
        return nativeSetVolumeOfEffect(i, v, mNativeHandle);
    }

    @Override
    public int startAudioMixing(String s, boolean b, boolean b1, int i) {
        return nativeStartAudioMixing(s, b, b1, i, mNativeHandle);
    }


    @Override
    public void startPreview(int type) {
        // Does nothing unless enableVideo has run since the last disableVideo.
        if (!mEnableVideo) {
            return;
        }
        // mCamera is null after Destory, so a call then does nothing.
        if (mCamera != null) {
            mCamera.startCapture(mProfile);
        }
    }

    @Override
    public int stopAllEffects() {
        return nativeStopAllEffects(mNativeHandle);
    }

    @Override
    public int stopAudioMixing() {
        return nativeStopAudioMixing(mNativeHandle);
    }

    @Override
    public int stopEffect(int i) {
        return nativeStopEffect(i, mNativeHandle);
    }

    @Override
    public void stopPreview() {
        // Stops capture without changing mEnableVideo, so a later startPreview can restart it with
        // the current mProfile.
        if (mCamera != null) {
            mCamera.stopCapture();
        }
    }

    @Override
    public int switchCamera() {
        // Gives back the camera's own result; after Destory there is no camera and the method
        // returns -1.
        if (mCamera != null) {
            return mCamera.switchCamera();
        }
        return -1;
    }


    @Override
    public int unloadEffect(int i) {
        return nativeUnloadEffect(i, mNativeHandle);
    }

    /**
     * Each native method is static and takes the engine handle explicitly, except nativeInit,
     * which creates it, and nativeGetVersion. Names, parameter types and return types here must
     * agree with what the loaded library provides, or a call fails with UnsatisfiedLinkError.
     */
    private static native long nativeInit(String appId, Context gContext, int lineType, int logLevel);
    private static native int nativePutYuvData(VideoBuffer buffer, long nativeHandle);
    private static native int nativeUnInit(long nativeHandle);

    private static native int nativeAdjustAudioMixingVolume(int volume,long nativeHandle);
    private static native int nativeDisableAudio(long nativeHandle);
    private static native int nativeDisableVideo(long nativeHandle);
    private static native int nativeEnableAECMode(boolean enable, int type, long nativeHandle);
    private static native int nativeEnableAudio(long nativeHandle);
    private static native int nativeEnableAudioLocalPcm(boolean enable, long nativeHandle);
    private static native int nativeEnableLocalVideo(boolean enable,long nativeHandle);

    private static native int nativeEnableNSMode(boolean enable, int type, long nativeHandle);
    private static native int nativeEnableVideo(long nativeHandle);
    private static native String nativeGetAECProcessMode(long nativeHandle);

    private static native int nativeGetAudioMixingDuration(long nativeHandle);
    private static native int nativeGetEffectsVolume(long nativeHandle);
    private static native int nativeGetMicVolume(long nativeHandle);
    private static native String nativeGetNSProcessMode(long nativeHandle);

    private static native String nativeGetVersion();
    private static native int nativeJoinChannel(String token, String channel, String optionalInfo, String optionalUid, long nativeHandle);
    private static native int nativeLeaveChannel(long nativeHandle);
    private static native int nativeMuteLocalAudioStream(boolean mute, boolean invalidAec, long nativeHandle);

    private static native int nativeMuteLocalVideoStream(boolean mute,long nativeHandle);
    private static native int nativeMuteRemoteAudioStream(int streamId, int mode, boolean mute, long nativeHandle);
    private static native int nativeMuteRemoteVideoStream(int streamId, int mode, boolean mute, long nativeHandle);
    private static native int nativePauseAllEffects(long nativeHandle);

    private static native int nativePauseAudio(long nativeHandle);
    private static native int nativePauseAudioMixing(long nativeHandle);
    private static native int nativePauseEffect(int i, long nativeHandle);
    private static native int nativePlayEffect(int i, String path, int uid, double p1, double p2, double p3, boolean p4, long nativeHandle);
    private static native int nativePreloadEffect(int i, String filePath, long nativeHandle);

    private static native int nativeResumeAllEffects(long nativeHandle);
    private static native int nativeResumeAudio(long nativeHandle);
    private static native int nativeResumeAudioMixing(long nativeHandle);
    private static native int nativeResumeEffect(int id, long nativeHandle);
    private static native int nativeSetAndroidMicMode(int mode, long nativeHandle);

    private static native int nativeSetChannelProfile(int profile, long nativeHandle);
    private static native int nativeSetClientRole(int role, String optionInfo, long nativeHandle);
    private static native int nativeSetEffectsVolume(double volume, long nativeHandle);
    private static native int nativeSetMicVolume(int v, long nativeHandle);
    private static native int nativeSetRecordParams(long l, long duration, String path, String desc, long nativeHandle);
    private static native int nativeSetRemoteVideoStreamType(int uid, int type, long nativeHandle);

    private static native int nativeSetRoomType(int type, long nativeHandle);
    private static native int nativeSetStageType(int type, long nativeHandle);
    private static native int nativeSetVideoProfile(int profile, boolean mode, long nativeHandle);
    private static native int nativeSetVolumeOfEffect(int i, double volume, long nativeHandle);
    private static native int nativeStartAudioMixing(String s, boolean b, boolean b1, int i, long nativeHandle);
    private static native int nativeStopAllEffects(long nativeHandle);
    private static native int nativeStopAudioMixing(long nativeHandle);

    private static native int nativeStopEffect(int i, long nativeHandle);
    private static native int nativeUnloadEffect(int i, long nativeHandle);

}
