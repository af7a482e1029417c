package com.cyvonex.vipenglish.commonbus.bean.hyper;

/**
 * EventBus event: the page asks to close the web screen.
 */
public class CloseBean {
}
