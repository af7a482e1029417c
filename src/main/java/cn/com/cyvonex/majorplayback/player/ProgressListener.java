/*
 * Callback that receives the current playback position as an int.
 */
package cn.com.cyvonex.majorplayback.player;

public interface ProgressListener {

    void onProgress(int position);
}
