/*
 * One-field event; the constructor sets type, which stays public and writable.
 */
package com.cyvonex.appengine.module_universal.bean;

/**
 * Event: the page asks the room to leave (1 = exit).
 */
public class ExitHyView {
    public int type;

    public ExitHyView(int type) {
        this.type = type;
    }
}
