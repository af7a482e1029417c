/*
 * Has the same four fields as ChatData.AiFunctionListBean.
 */
package com.cyvonex.aichat.base.bean;

/**
 * The result of one function of a turn.
 */
public class ChatFunResponse {
    public String functionType;
    public int respMsgType;
    public String message;
    public String chineseMessage;
}
