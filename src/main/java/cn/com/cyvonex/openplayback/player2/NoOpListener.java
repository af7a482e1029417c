/*
 * Implements Callback with an empty body and adds no members of its own.
 */
package cn.com.cyvonex.openplayback.player2;

import cn.com.cyvonex.majorplayback.base.callback.Callback;

public class NoOpListener implements Callback {

}
