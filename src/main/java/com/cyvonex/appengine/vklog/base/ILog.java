/*
 * Declares one logging entry point that takes an event bean, an int code and a destination.
 */
package com.cyvonex.appengine.vklog.base;

import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

/**
 *  日志
 */
public interface ILog {
    void logLevel(VKAEBean bean, int what, VKAELogDest dest);
}
