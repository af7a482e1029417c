/*
 * Implemented by the video tile area. The presenter adds a renderer to each tile layout and then
 * hands the same renderer back through the matching setter; vendor, room info and teacher presence
 * are forwarded to it.
 */
package cn.com.cyvonex.lightning.Services.Media.view;

import android.widget.FrameLayout;

import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;

import com.cyvonex.sdk.yuvplayer.views.GlVideoView;

/**
 * The room's teacher and student video tiles.
 */
public interface IVKRoomMediaView {
    void setPresenter(IVKRoomMediaPresenter roomMediaPresenter);

    void onVendor(int vendor);

    void clearView();

    /**
     * Both layouts must exist when setView runs, because the renderers are added to them at once.
     */
    FrameLayout getStudentLayout();

    FrameLayout getTeacherLayout();

    boolean getWifiIsGood();

    boolean getWifiSignalIsSend();

    void onRoomInfo(VKRoomInfoResp room);

    void onStudentAudioVolume(int count);

    void onStudentWifiVisible(String wifiState);

    void onTeacherOnlineState(boolean isOnline);

    void refreshWifiPopState();

    void resetWeakNetWorkCount();

    void setStudentGlVideoView(GlVideoView glVideoView);

    void setTeacherGlVideoView(GlVideoView glVideoView);

    void setWifiSignalSend();
}
