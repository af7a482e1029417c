/*
 * Public fields, with no code, for the free-learning banner; the flag reads false when it is not
 * filled.
 */
package com.cyvonex.vipenglish.commonbus.bean;

import androidx.annotation.Keep;

/**
 * The free-learning banner: its page, its picture and whether it is shown.
 */
@Keep
public class FreeLearnBean {
    public String freeLearnUrl;
    public String freeLearnPicUrl;
    public boolean isFreeLearnPageShow;
}
