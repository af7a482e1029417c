/*
 * Lets a room's parts reach the shared context and the star, state and AI presenters without
 * knowing the concrete room presenter. bindAiView hands the AI notice to the AI presenter, so it
 * must come after that notice exists.
 */
package cn.com.cyvonex.lightning.Presenter;

import android.content.Context;

import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;
import cn.com.cyvonex.lightning.Services.airoom.presenter.VkIRoomAiPresenter;

/**
 * The live 1v1 room's presenter: holds the room's service presenters.
 */
public interface VKIRoomPresenter {
    Context getContext();

    VKIRoomStarPresenter getStarPresenter();

    VKIRoomStatePresenter getStatePresenter();

    VkIRoomAiPresenter getAiPresenter();

    /** Binds the room's AI notice (made on first show) to the AI presenter. */
    void bindAiView();
}
