package cn.com.cyvonex.openplayback.mvp.base;

import cn.com.cyvonex.openplayback.player2.NoOpListener;

/**
 * Base of the open replay's presenters; the chat view holds its presenter as a NoOpListener.
 */
public class BasePresenter extends NoOpListener {
}
