/*
 * Fixed player settings that ignore the context given to the constructor: every switch answers
 * false, so MediaCodec, its auto-rotate and resolution handling, OpenSL ES and the texture player
 * all stay off. The player type is always the ijk constant, never the Android one.
 */
package unnamed;

import android.content.Context;

/**
 * Settings of the replay's media players: software decoding with ijkplayer, RGBA pixels.
 */
public class PlayerConfig {

    public static final int PLAYER_TYPE_ANDROID = 1;
    public static final int PLAYER_TYPE_IJK = 2;

    public PlayerConfig(Context context) {
    }

    public boolean isUseMediaCodec() {
        return false;
    }

    public boolean isUseMediaCodecAutoRotate() {
        return false;
    }

    public boolean isMediaCodecHandleResolutionChange() {
        return false;
    }

    public boolean isUseOpenSLES() {
        return false;
    }

    public String getPixelFormat() {
        return "";
    }

    public boolean isEnableTextureMediaPlayer() {
        return false;
    }

    public int getPlayerType() {
        return PLAYER_TYPE_IJK;
    }
}
