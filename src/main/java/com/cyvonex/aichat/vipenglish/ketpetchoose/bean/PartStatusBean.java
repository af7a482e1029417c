/*
 * Delivered through KetPetChooseInter.getPartStatusSuccess; id names the part or question.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.bean;

import androidx.annotation.Keep;

/**
 * Status of one exam part or question.
 */
@Keep
public class PartStatusBean {
    public long id;
    public int status;
}
