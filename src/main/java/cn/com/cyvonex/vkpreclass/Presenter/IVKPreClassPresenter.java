/*
 * A single accessor; VKPreClassPresenter returns itself, so state calls reach that same object.
 */
package cn.com.cyvonex.vkpreclass.Presenter;

import cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter.IVKPreStatePresenter;

/**
 * The pre-class room's presenter, as the room view asks it: its room-state presenter.
 */
public interface IVKPreClassPresenter {
    IVKPreStatePresenter getStatePresenter();
}
