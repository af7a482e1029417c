/*
 * Wraps one ChatResponseBean so a reply travels as a single object; the field is public and can be
 * replaced.
 */
package com.cyvonex.aichat.base.bean.practice;

import com.cyvonex.aichat.base.bean.ChatResponseBean;

/**
 * A server reply handed to the presenter's message handling once its turns are shown.
 */
public class ChatMessage {
    public ChatResponseBean responseData;

    public ChatMessage(ChatResponseBean responseData) {
        this.responseData = responseData;
    }
}
