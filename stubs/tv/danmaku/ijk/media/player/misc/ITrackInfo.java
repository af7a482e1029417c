// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.ITrackInfo (not served): a track of the
// media; the stand-in players report none.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
}
