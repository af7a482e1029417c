/*
 * Process-wide static settings that every player sees. One is a scaling mode held as an int from
 * the SCREEN_* constants; the other is a hardware-decoding flag.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.utils;

/**
 * How video fills its view (shared by every player), and whether hardware decoding is asked for.
 */
public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int SCREEN_MATCH_FULL = -4;

    /**
     * setShowType accepts any int; nothing checks it against the constants above.
     */
    private static int TYPE = SCREEN_TYPE_DEFAULT;
    /**
     * Off by default; changed only through enableMediaCodec and disableMediaCodec.
     */
    private static boolean MEDIA_CODEC_FLAG = false;

    public static int getShowType() {
        return TYPE;
    }

    public static void setShowType(int type) {
        TYPE = type;
    }

    public static void enableMediaCodec() {
        MEDIA_CODEC_FLAG = true;
    }

    public static void disableMediaCodec() {
        MEDIA_CODEC_FLAG = false;
    }

    public static boolean isMediaCodec() {
        return MEDIA_CODEC_FLAG;
    }
}
