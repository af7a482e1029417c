/*
 * Receives the laid-out render view's width and height as ints.
 */
package com.cyvonex.vipenglish.media.callback;

/**
 * The size of the player's render view once laid out.
 */
public interface RenderViewListener {
    void onGetSize(int width, int height);
}
