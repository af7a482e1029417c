/*
 * Drawable resource ids, 0 until set, one per error-view state.
 */
package com.cyvonex.aichat.base.bean;

/**
 * The pictures the error views show by default: no data, data error, no network.
 */
public class ErrorImgRes {
    public int nullDataImg;
    public int dataErrorImg;
    public int netErrorImg;
}
