/*
 * Reports one sync run: a start signal, then success, failure or no data, each with a code, a
 * message and the script callback to answer.
 */
package com.cyvonex.vipenglish.calendar.listener;

import com.taobao.weex.bridge.JSCallback;

public interface SyncResultListener {

    /**
     * 开始同步
     */
    void syncStart();

    /**
     * 同步成功
     */
    void syncSuccess(final int code, final String message, final JSCallback jsCallback);

    void syncFailed(final int code, final String message, final JSCallback jsCallback);

    void noDataToSync(final int code, final String message, final JSCallback jsCallback);

}
