/*
 * Room-state presenter contract: verifyExit receives the code and message that led to asking about
 * leaving.
 */
package cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter;

/**
 * The room-state presenter: asks whether to leave the room, with the exit code and message.
 */
public interface IVKPreStatePresenter {
    void verifyExit(int code, String msg);
}
