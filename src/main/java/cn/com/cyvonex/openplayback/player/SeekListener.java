/*
 * Single-method callback that receives an int progress value.
 */
package cn.com.cyvonex.openplayback.player;

public interface SeekListener {
    void onProgress(int progress);
}
