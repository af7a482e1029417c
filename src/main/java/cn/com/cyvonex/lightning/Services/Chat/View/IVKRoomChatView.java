/*
 * Implemented by the chat panel; VKRoomChatPresenter registers through setPresenter and calls only
 * setChatMsg, always with a non-empty list.
 */
package cn.com.cyvonex.lightning.Services.Chat.View;

import java.util.List;

import cn.com.cyvonex.lightning.Services.Chat.Presenter.IVKRoomChatPresenter;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;
import cn.com.cyvonex.room.model.ChatMsg;

/**
 * The room's chat panel.
 */
public interface IVKRoomChatView {
    void setRoomInfo(VKRoomInfoResp resp);

    VKRoomInfoResp getRoomInfo();

    void setChatMsg(List<ChatMsg> chat);

    void resetChatMsgs();

    void setWifiStateChat();

    void clear();

    void setPresenter(IVKRoomChatPresenter presenter);
}
