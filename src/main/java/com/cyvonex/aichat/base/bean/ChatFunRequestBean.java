/*
 * Public-field request body; studentId is boxed so it can stay null, and turnId names the turn the
 * function applies to.
 */
package com.cyvonex.aichat.base.bean;

/**
 * Asks the server for one function (translate, suggestion, ...) of a turn.
 */
public class ChatFunRequestBean {
    public Long studentId;
    public String functionType;
    public boolean needTranslation;
    public long turnId;
    public String message;
    public String chatMode;
}
