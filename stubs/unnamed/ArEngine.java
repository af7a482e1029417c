package unnamed;

import android.app.Activity;

import com.cyvonex.visioneffect.display.DetectListener;

/**
 * Stand-in for the AR (SenseTime) effect engine, a native library. It applies no effect and
 * detects nothing: while started, each fed preview frame is handed back unchanged through
 * onBufferProcessed; the mode, feature switches and sticker path are ignored.
 */
public class ArEngine {
    private DetectListener listener;
    private boolean started;

    public ArEngine(Activity activity) {
    }

    public void setMode(int mode) {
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
    }

    public void setGestureDetectEnabled(boolean enabled) {
    }

    public void setStickerEnabled(boolean enabled) {
    }

    public void setStickerPath(String path) {
    }
}
