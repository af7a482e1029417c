package cn.com.cyvonex.openplayback.player2;

import cn.com.cyvonex.openplayback.callback.PlaybackCallback;

/**
 * Has no body, so any abstract method in the callback type would stop this from compiling.
 */
public class NoOpListener implements PlaybackCallback {

}
