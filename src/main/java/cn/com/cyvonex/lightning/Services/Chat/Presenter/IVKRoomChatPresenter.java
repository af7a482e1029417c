package cn.com.cyvonex.lightning.Services.Chat.Presenter;

/**
 * The room's chat presenter, as the chat panel holds it.
 */
public interface IVKRoomChatPresenter {
}
