/*
 * Player actions a view can request: read the duration, seek, and toggle play.
 */
package cn.com.cyvonex.openplayback.player;

public interface PlaybackCallback {

    int getDuration();

    void onSeek(int seekValue);

    void togglePlay();

}
