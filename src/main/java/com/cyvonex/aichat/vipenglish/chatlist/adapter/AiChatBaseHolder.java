/*
 * Base class for chat-list holders. A subclass gets its row view through the constructor and fills
 * it from one item of type T in bind.
 */
package com.cyvonex.aichat.vipenglish.chatlist.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the chat list: binds one item at its position.
 */
public abstract class AiChatBaseHolder<T> extends RecyclerView.ViewHolder {

    public AiChatBaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(T data, int position);
}
