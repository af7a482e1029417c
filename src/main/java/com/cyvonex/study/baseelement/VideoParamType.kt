/*
 * Enumerates media commands, each carrying a fixed integer code through the abstract type property
 * rather than through its ordinal. The codes fall into groups: video 1–5, media 8–12, audio
 * 200–202 and audio 300–301.
 */
package com.cyvonex.study.baseelement

enum class VideoParamType{
    setVideoUrl{
        override val type: Int
        get()= 1
    },videoPlay{
        override val type: Int
        get() = 2
    },videopause{
        override val type: Int
        get() = 3
    },videoSeek{
        override val type: Int
        get() = 4
    },videorate{
        override val type: Int
        get() = 5
    },setaudioUrl{
        override val type: Int
        get() = 200
    },audioPlay{   //开始播放
        override val type: Int
        get() = 300
    },audioPause{  //暂停播放
        override val type: Int
        get() = 301
    },audioCancel{
        override val type: Int
        get() = 201
    },audioRate{
        override val type: Int
        get() = 202
    },playMedia{   //开始播放
        override val type: Int
        get() = 8
    },prepareMedia{ //mediaplayer预加载
        override val type: Int
        get() = 9
    },preloadMedias{ //预加载行音频、视频等
        override val type: Int
        get() = 10
    },cancelPreloadMedias{ //取消预加载所有媒体资源
        override val type: Int
        get() =11
    },reset{  //音频，视频重设
        override val type: Int
        get() =12
    };

    /**
     * Declaration order differs from code order: audioCancel (201) is declared after audioPause
     * (301), so the ordinal cannot stand in for type.
     */
    abstract val type: Int

}
