/*
 * Three flags the page reads as AR abilities, each false unless set; toString prints all three.
 */
package com.cyvonex.appengine.module_universal.bean;

/**
 * The AR abilities offered to the page (SenseTime engine control).
 */
public class ArServices {
    public boolean guestureDetect;
    public boolean faceDetect;
    public boolean sticker;

    @Override
    public String toString() {
        return "ArServices{guestureDetect=" + guestureDetect + ", faceDetect=" + faceDetect + ", sticker=" + sticker + "}";
    }
}
