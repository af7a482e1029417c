package com.cyvonex.visioneffect.display;

/**
 * Stand-in for the AR (SenseTime) vision-effect module's listener: processed preview frames and
 * detection changes (face count, gesture type).
 */
public interface DetectListener {
    void onBufferProcessed(byte[] buffer, int width, int height);

    void onDetectChanged(String action, int status);
}
