/*
 * Events from playback to the screen: event codes, errors, progress in ms, chat and mic-info lists
 * from the media info, prepare and error per stream with the stream's name, courseware video play
 * and wait, and changes of location and type.
 */
package com.cyvonex.playbacksdk.outer.interfaces;

import cn.com.cyvonex.room.model.ErrorInfo;
import com.cyvonex.playbacksdk.model.MediaInfo;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlaybackCallback {
    void onEventInfo(int event);

    void onError(ErrorInfo errorInfo);

    void onPlayProgress(int position);

    void onChatsCallback(List<MediaInfo.ChatsBean> chats);

    void onMicInfoCallback(List<MediaInfo.MicInfoBean> micInfo);

    void onVideoPrepare(IMediaPlayer mp, String name);

    void onVideoError(IMediaPlayer mp, String name, int what, int extra);

    void onPPTVideoPlay();

    void onPPTVideoWait();

    void onVideoLocationChange(String location);

    void onPlaybackTypeChange(String type);
}
