/*
 * Read-only side of the AI presenter, handed to the notice through setPresenter.
 */
package cn.com.cyvonex.lightning.Services.airoom.presenter;

/**
 * The room's AI part: the AI room's address, empty while the class has none.
 */
public interface VkIRoomAiPresenter {
    String getAiUrl();
}
