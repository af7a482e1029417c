/*
 * Lists the native abilities offered to the page; viewPosition starts as an empty map, so it is
 * never null unless reassigned, while arEngi3neCtrl stays null until set.
 */
package com.cyvonex.appengine.module_universal.bean;

import java.util.HashMap;

/**
 * The room's native abilities: AR engine control and the window positions object (always sent,
 * the service fills its actions).
 */
public class ServicesBean {
    public ArServices arEngi3neCtrl;
    public HashMap<String, Object> viewPosition = new HashMap<>();

    @Override
    public String toString() {
        return "ServicesBean{arEngi3neCtrl=" + arEngi3neCtrl + ", viewPosition=" + viewPosition + "}";
    }
}
