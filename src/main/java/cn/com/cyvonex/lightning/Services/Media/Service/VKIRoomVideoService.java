/*
 * Sits between room events and the media presenter: room data, room info and teacher presence come
 * in, and setPresenter names where they go. VKRoomPresenter sets only the presenter and calls only
 * onTeacherOnlineState.
 */
package cn.com.cyvonex.lightning.Services.Media.Service;

import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;

/**
 * The room's video service: room data, room info and teacher presence for the media presenter.
 */
public interface VKIRoomVideoService {
    void onRoomData(String msg);

    void onRoomInfo(VKRoomInfoResp room);

    void onTeacherOnlineState(boolean isOnline);

    void setLogService(VKIRoomLogService logService);

    void setPresenter(IVKRoomMediaPresenter presenter);

    void setRoomServiceManager(VKIRoomServiceManager roomServiceManager);
}
