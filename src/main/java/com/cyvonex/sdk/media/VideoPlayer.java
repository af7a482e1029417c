/*
 * Plain holder pairing a stream's Role with the IPlay that renders its frames; both fields are set
 * directly.
 */
package com.cyvonex.sdk.media;

import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.falcon.player.interfaces.IPlay;

/**
 * One stream's player handed to the live room: whose stream it is and where its frames go.
 */
public class VideoPlayer {
    public Role role;
    public IPlay iPlay;
}
