/*
 * Wraps a camera capturer behind a simple callback. startCapture looks up a resolution preset by
 * index, stops any existing source, and starts a new VideoSource whose observer passes byte-buffer
 * frames to Callback.onCameraData. Camera error, first-frame and closed events are forwarded
 * through the same callback. The mClosed flag is shared by the capture path and stopCapture, so
 * once stopCapture runs, frames are dropped and switchCamera refuses to act.
 */
package com.calberix;

import android.content.Context;

import com.util.Resolution;

import org.vkrtc.CameraVideoCapturer;
import org.vkrtc.VideoCapturer;
import org.vkrtc.VideoFrame;

public class CyvonexCamera {
    private final static String TAG = "CyvonexCamera";
    private final Context mContext;
    private VideoSource mVideoSource;
    private final Callback mCallback;
    /**
     * Set true by stopCapture and reset to false only at the end of startCapture; while true,
     * frames are discarded.
     */
    private boolean mClosed = false;

    /**
     * Only error, first-frame and closed events reach the callback; disconnect, freeze and opening
     * events are ignored.
     */
    private CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String description) {
            mCallback.onCameraError(description);
        }

        @Override
        public void onCameraDisconnected() {
        }

        @Override
        public void onCameraFreezed(String description) {
        }

        @Override
        public void onCameraOpening(String description) {
        }

        @Override
        public void onFirstFrameAvailable() {
            mCallback.onFirstFrameAvailable();
        }

        @Override
        public void onCameraClosed() {
            mCallback.onCameraClosed();
        }
    };


    public interface Callback {
        void onCameraData(VideoBuffer frame);

        void onCameraClosed();

        void onFirstFrameAvailable();

        void onCameraError(String description);
    }

    public CyvonexCamera(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
        mClosed = false;
    }

    private VideoCapturer createVideoCapturer() {
        return VideoCapturers.createCamera1Capturer(false, cameraEventsHandler);
    }


    /**
     * The preset's width and height serve as both the preview and the output size, and its kbps
     * value becomes the output bitrate.
     */
    public void startCapture(int index) {
        Resolution.VideoFormat info = Resolution.GetVideoFormatInfo(index);
        VideoConfig config = VideoConfig.builder()
                .previewWidth(info.width)
                .previewHeight(info.height)
                .outputWidth(info.width)
                .outputHeight(info.height)
                .fps(info.fps)
                .outputBitrate(info.kbps)
                .build();
        // Only byte-buffer frames are forwarded; texture frames, plain frames and start or stop
        // notices are ignored.
        VideoCapturer.CapturerObserver capturerObserver = new VideoCapturer.CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
            }

            @Override
            public void onCapturerStopped() {
            }

            @Override
            public void onFrameCaptured(VideoFrame frame) {
            }

            @Override
            public void onByteBufferFrameCaptured(VideoBuffer byteBuffer) {
                // Drops frames that arrive after stopCapture, including any that arrive during
                // startCapture before mClosed is cleared.
                if (mClosed) {
                    return;
                }
                if (byteBuffer != null) {
                    mCallback.onCameraData(byteBuffer);
                }
            }

            @Override
            public void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix, int rotation, long timestampNs) {

            }
        };
        // Tears down any running source first, so calling startCapture twice replaces the source
        // instead of leaking it.
        stopCapture();
        VideoCapturer videoCapturer = createVideoCapturer();
        mVideoSource = new VideoSource(mContext, config, videoCapturer, capturerObserver);
        mVideoSource.start();
        mClosed = false;
    }

    /**
     * The flag is set before the source stops, so frames delivered during teardown are discarded.
     * With no source present, only the flag changes, which makes repeated calls harmless.
     */
    public void stopCapture() {
        mClosed = true;
        if (mVideoSource != null) {
            mVideoSource.stop();
            mVideoSource.destroy();
            mVideoSource = null;
        }
    }

    /**
     * Returns 0 once the switch is requested, or -1 when there is no source or capture has been
     * stopped.
     */
    public int switchCamera() {
        if (mVideoSource != null && !mClosed) {
            mVideoSource.switchCamera();
            return 0;
        }
        return -1;
    }
}
