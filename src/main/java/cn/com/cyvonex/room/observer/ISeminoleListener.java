/*
 * A single-method contract: the dispatcher is handed the callback it invokes for each message.
 */
package cn.com.cyvonex.room.observer;

import cn.com.cyvonex.room.ISeminoleCallBack;

/**
 * A signalling dispatcher of the live room: turns signalling messages into calls on the room's
 * callback.
 */
public interface ISeminoleListener {
    void setSeminoleListener(ISeminoleCallBack observer);
}
