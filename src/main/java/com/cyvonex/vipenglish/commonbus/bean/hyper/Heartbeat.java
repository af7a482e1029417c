/*
 * Event object carrying one text field, desc, set once in the constructor.
 */
package com.cyvonex.vipenglish.commonbus.bean.hyper;

/**
 * EventBus event: a heartbeat from the page; desc says where it came from.
 */
public class Heartbeat {
    public String desc;

    public Heartbeat(String desc) {
        this.desc = desc;
    }
}
