/*
 * The page's vlog command, with its video, subtitle list url, top offset, orientation, first-time
 * flag and cover.
 */
package com.cyvonex.vipenglish.h5media.bean;

/**
 * EventBus event from the JS module vlog: code 0 configures the vlog player, 1 removes it.
 */
public class VLogBean {
    public int code;
    public String videoUrl;
    public String srtUrls;
    public float top;
    public int videoOrientation;
    public boolean isFirst;
    public String coverImgUrl;
}
