/*
 * Contract a message-layer dialog calls back when one of its three buttons is tapped.
 */
package com.cn.cyvonex.vkmessage.utils;

/**
 * The buttons of a message-layer dialog: left, right, close.
 */
public interface VKMessageClickCallBack {
    void OnclickLift();

    void OnclickRight();

    void OnclickClose();
}
