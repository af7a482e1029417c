/*
 * Empty event type that Ipadcommon posts on EventBus to request closing.
 */
package com.cyvonex.vipenglish.web.bean;

public class CloseBean {
    public CloseBean() {
    }
}
