/*
 * Event carrying the raw orientation code a web page passes to Ipadcommon.
 */
package com.cyvonex.vipenglish.web.bean;

public class Orientation {
    public int code;

    public Orientation(int code) {
        this.code = code;
    }
}
