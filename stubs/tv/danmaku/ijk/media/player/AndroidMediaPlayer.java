// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.AndroidMediaPlayer (the platform-player
// kernel, not served). It plays like the IjkMediaPlayer stand-in: nothing is decoded, the
// position moves with the clock.
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's, which extends AbstractMediaPlayer, this subclasses IjkMediaPlayer, so
 * instanceof IjkMediaPlayer holds.
 */
public class AndroidMediaPlayer extends IjkMediaPlayer {
}
