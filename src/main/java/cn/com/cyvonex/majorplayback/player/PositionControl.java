package cn.com.cyvonex.majorplayback.player;

/**
 * Read, set and reset of the current playback position.
 */
public interface PositionControl {

    int getPosition();

    void setPosition(int position);

    void resetPosition();

}
