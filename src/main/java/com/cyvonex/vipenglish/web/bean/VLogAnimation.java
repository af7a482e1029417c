package com.cyvonex.vipenglish.web.bean;

/**
 * EventBus event from the JS module vlog: show the vlog reward animation.
 */
public class VLogAnimation {
    public int animType;
    public String title;
    public String subTitle;
    public String btnText;
    public int animBeanNum;
    public int showAgainBtn;
}
