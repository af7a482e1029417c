/*
 * Contract for core observers that receive, after construction, the wrapper listener they report
 * to.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.sdk.chinook.IChinookWrapperListener;

/**
 * An observer of the RTC core that reports to the wrapper.
 */
public interface IChinookListener {
    void setChinookListener(IChinookWrapperListener listener);
}
