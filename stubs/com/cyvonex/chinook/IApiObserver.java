package com.cyvonex.chinook;

/**
 * Stand-in for the RTC core's classroom observer (native "chinook" engine, not served): the result
 * of entering and leaving a classroom (0 is success).
 */
public abstract class IApiObserver {
    public abstract void onEnterClassroom(int result, String msg);

    public abstract void onExitClassroom(int result);
}
