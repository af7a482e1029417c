// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.MediaInfo (not served): the player's
// description of itself and the media it plays; the stand-in players describe nothing.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
}
