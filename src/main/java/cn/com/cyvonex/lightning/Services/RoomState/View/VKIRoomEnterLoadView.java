/*
 * Contract for a room loading overlay that its attached presenter drives: enter loading, reset
 * loading (plain or for a switch), an enter failure tip, and progress for each VKEnterState step.
 */
package cn.com.cyvonex.lightning.Services.RoomState.View;

import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;

/**
 * A loading view of the room: the enter progress or the reset overlay.
 */
public interface VKIRoomEnterLoadView {
    void initialize();

    void showResetLoading();

    void showResetLoadingForSwitch();

    void showEnterLoading();

    void showEnterFail(String tip);

    void setPresenter(VKIRoomStatePresenter presenter);

    void onEnterProgress(VKEnterState progress);
}
