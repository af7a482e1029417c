/*
 * Holds an error message and code together with isVad, which the two-argument constructor leaves
 * false.
 */
package com.cyvonex.vipenglish.web.bean;

import com.cyvonex.vipenglish.web.base.BaseAudioRecodeType;

/**
 * Evaluation error event; sent to the page as it is (errormsg, errorcode, isVad).
 */
public class ErrorRecode extends BaseAudioRecodeType {
    public String errormsg;
    public int errorcode;
    public boolean isVad;

    public ErrorRecode(String errormsg, int errorcode) {
        this.errormsg = errormsg;
        this.errorcode = errorcode;
    }

    /**
     * Delegates to the two-argument constructor, then sets isVad.
     */
    public ErrorRecode(String errormsg, int errorcode, boolean isVad) {
        this(errormsg, errorcode);
        this.isVad = isVad;
    }

    /**
     * isVad has no getter and is read through its public field.
     */
    public String getErrormsg() {
        return errormsg;
    }

    public int getErrorcode() {
        return errorcode;
    }
}
