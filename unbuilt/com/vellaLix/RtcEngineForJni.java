/*
 * Drives a camera on behalf of a native engine. Each captured VideoBuffer is pushed to native code
 * with nativePutYuvData, and camera error, close and first-frame events are reported through
 * nativeNotfiy with the type codes 1, 2 and 3. The native handle given to the constructor goes
 * with every native call. startPreview opens the camera with the profile last stored by
 * setVideoProfile, which is 0 by default, and the preview, stop and switch methods always return 0
 * whatever the camera does.
 */
package com.vellaLix;

import android.content.Context;

import com.calberix.VideoBuffer;
import com.calberix.VideoSource;
import com.calberix.CyvonexCamera;

public class RtcEngineForJni {
    private final static String TAG = RtcEngineForJni.class.getSimpleName();
    private VideoSource mVideoSource;
    private CyvonexCamera mCamera;
    private long mNativeHandle = 0;
    private int mProfile = 0;
    /**
     * Static, so each new instance overwrites the context seen through the class.
     */
    public static Context mContext;

    @CalledByNative
    public RtcEngineForJni(Context context,long nativeHandle) {
        L.i(TAG, "" + RtcEngineEnum.VERSION);
        mContext = context;
        mCamera = new CyvonexCamera(context, new CyvonexCamera.Callback() {
            @Override
            public void onCameraData(VideoBuffer buffer) {
                nativePutYuvData(buffer, mNativeHandle);
            }
            @Override
            public void onCameraError(String message) {
                // 1: camera error
                nativeNotfiy(1,
                        "onCameraError:" + message, mNativeHandle);
            }
            @Override
            public void onCameraClosed() {
                // 2: camera closed
                nativeNotfiy(2,
                        "onCameraClosed", mNativeHandle);
            }
            @Override
            public void onFirstFrameAvailable() {
                // 3: first frame available
                nativeNotfiy(3,
                        "onFirstFrameAvailable", mNativeHandle);
            }
        });
        // Assigned only after the camera is created; the callbacks read the field when they fire,
        // so one firing before this line would pass 0.
        mNativeHandle = nativeHandle;
    }

    public void setVideoProfile(int profile) {
        mProfile = profile;
    }

    @CalledByNative
    public int startPreview(){
        mCamera.startCapture(mProfile);
        return 0;
    }

    @CalledByNative
    public int stopPreview(){
        mCamera.stopCapture();
        return 0;
    }

    @CalledByNative
    public int switchCamera() {
        mCamera.switchCamera();
        return 0;
    }

    @CalledByNative
    public void Destory(){
    }

    private static native int nativePutYuvData(VideoBuffer buffer, long nativeHandle);
    private static native int nativeNotfiy(int type, String msg, long nativeHandle);
}
