/*
 * Relays room events to the media presenter: raw room data is parsed from JSON to pull out its
 * vendor number, while room info and the teacher's online state are passed through unchanged. The
 * presenter, log service and service manager are injected through setters, and each event is
 * dropped silently while no presenter has been set.
 */
package cn.com.cyvonex.lightning.Services.Media.Service;

import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.VKRoomDataBean;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;

import com.google.gson.Gson;

public class VKRoomVideoService implements VKIRoomVideoService {


    public IVKRoomMediaPresenter roomMediaPresenter;

    private VKIRoomLogService logService;

    @Override
    public void onRoomData(String msg) {
        // Gson builds a whole VKRoomDataBean from the message only to read its vendor, and this
        // parse runs even when no presenter is set.
        int vendor = new Gson().fromJson(msg, VKRoomDataBean.class).getVendor();

        if (null != roomMediaPresenter){
            roomMediaPresenter.onVendor(vendor);
        }
    }

    @Override
    public void onRoomInfo(VKRoomInfoResp room) {
        if (null != roomMediaPresenter)
            roomMediaPresenter.onRoomInfo(room);
    }

    @Override
    public void onTeacherOnlineState(boolean isOnline) {
        if (null != roomMediaPresenter) {
            roomMediaPresenter.onTeacherOnlineState(isOnline);
        }
    }

    public VKIRoomServiceManager roomServiceManager;

    @Override
    public void setLogService(VKIRoomLogService logService) {
        this.logService = logService;
    }

    @Override
    public void setPresenter(IVKRoomMediaPresenter presenter) {
        this.roomMediaPresenter = presenter;
    }

    @Override
    public void setRoomServiceManager(VKIRoomServiceManager roomServiceManager) {
        this.roomServiceManager = roomServiceManager;
    }

}
