package cn.com.cyvonex.majorplayback.player;

/**
 * The replay's duration, seeking, and the play / pause toggle.
 */
public interface PositionControl {

    int getDuration();

    void seekTo(int position);

    void togglePlay();

}
