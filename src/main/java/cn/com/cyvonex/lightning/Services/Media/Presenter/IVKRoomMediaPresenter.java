/*
 * Pushes vendor, room info and teacher presence toward the video tiles; VKRoomMediaPresenter
 * forwards each one to its view.
 */
package cn.com.cyvonex.lightning.Services.Media.Presenter;

import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;

/**
 * The room's media: room events for the video tiles.
 */
public interface IVKRoomMediaPresenter {
    void onVendor(int vendor);

    void onRoomInfo(VKRoomInfoResp room);

    void onTeacherOnlineState(boolean isOnline);
}
