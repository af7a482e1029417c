package com.cyvonex.sdk.chinook;

import com.cyvonex.sdk.wrapper.IWrapperListener;

/**
 * The RTC wrapper as the core's observers see it: they report the room's events to it.
 */
public interface IChinookWrapperListener extends IWrapperListener {
}
