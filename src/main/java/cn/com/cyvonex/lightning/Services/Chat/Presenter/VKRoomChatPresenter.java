/*
 * Forwards chat lists to the panel, and registers itself as the panel's presenter when a panel is
 * given.
 */
package cn.com.cyvonex.lightning.Services.Chat.Presenter;

import java.util.List;

import cn.com.cyvonex.lightning.Services.Chat.View.IVKRoomChatView;
import cn.com.cyvonex.room.model.ChatMsg;

/**
 * The room's chat: messages from the signalling go to the chat panel.
 */
public class VKRoomChatPresenter implements IVKRoomChatPresenter {
    private final IVKRoomChatView chatView;

    public VKRoomChatPresenter(IVKRoomChatView chatView) {
        this.chatView = chatView;
        if (chatView != null) {
            chatView.setPresenter(this);
        }
    }

    public void onChatList(List<ChatMsg> chatMsgs) {
        // A null panel or an empty batch is skipped, so the panel keeps the messages it already
        // shows.
        if (chatView == null || chatMsgs == null || chatMsgs.isEmpty()) {
            return;
        }
        chatView.setChatMsg(chatMsgs);
    }
}
