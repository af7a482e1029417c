// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.MediaInfo (not served): the player's
// description of itself and the media it plays.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName = "ijkplayer-stand-in";
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
