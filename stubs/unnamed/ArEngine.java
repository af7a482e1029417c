package unnamed;

import android.app.Activity;

import com.cyvonex.visioneffect.display.DetectListener;

/**
 * Stand-in for the AR (SenseTime) effect engine, a native library. It applies no effect and
 * detects nothing: while started, each fed preview frame is handed back unchanged through
 * onBufferProcessed; the feature switches and the sticker path are only kept.
 */
public class ArEngine {
    private DetectListener listener;
    private boolean started;
    private int mode;
    private boolean faceDetect;
    private boolean gestureDetect;
    private boolean sticker;
    private String stickerPath;

    public ArEngine(Activity activity) {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        started = false;
        listener = null;
    }

    public void setDetectListener(DetectListener listener) {
        this.listener = listener;
    }

    public void processFrame(byte[] buffer, int width, int height, int previewWidth, int previewHeight) {
        if (started && listener != null) {
            listener.onBufferProcessed(buffer, width, height);
        }
    }

    public void setFaceDetectEnabled(boolean enabled) {
        faceDetect = enabled;
    }

    public void setGestureDetectEnabled(boolean enabled) {
        gestureDetect = enabled;
    }

    public void setStickerEnabled(boolean enabled) {
        sticker = enabled;
    }

    public void setStickerPath(String path) {
        stickerPath = path;
    }

    public String getStickerPath() {
        return stickerPath;
    }
}
