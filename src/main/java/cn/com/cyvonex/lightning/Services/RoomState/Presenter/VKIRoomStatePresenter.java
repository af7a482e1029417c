/*
 * Used by the loading views: exit leaves, reset retries through the reset overlay, verifyExit asks
 * for confirmation first, and showNoticeDialog offers exit or retry.
 */
package cn.com.cyvonex.lightning.Services.RoomState.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;

/**
 * The room's entering / leaving state, as its loading views use it.
 */
public interface VKIRoomStatePresenter {
    void exit();

    void reset();

    void verifyExit(int code, String msg);

    VKIRoomPresenter getRoomPresenter();

    void showNoticeDialog(int code);
}
