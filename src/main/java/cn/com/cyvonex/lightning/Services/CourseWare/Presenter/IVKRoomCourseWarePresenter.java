/*
 * One object answers three sources: the one-second timer through IRxNext, the slides through
 * ViewStateListener, and the room through the load, error, project-demo, room-data and
 * teacher-presence methods. VKRoomPresenter sets its room presenter and view first, and registers
 * it with the slides before the timer starts.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.Presenter;

import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.cyvonex.sdk.falcon.ppt.interfaces.ViewStateListener;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.CourseWare.Service.IVKRoomCourseWareService;
import cn.com.cyvonex.lightning.Services.CourseWare.view.IVKRoomCourseView;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;

/**
 * The room's courseware presenter: courseware loading state, status text (refreshed on each
 * timer tick, {@link #doNext()}), project-demo image, room data and info. It takes the slides'
 * loading state as their {@link ViewStateListener}.
 */
public interface IVKRoomCourseWarePresenter extends RxTimerUtil.IRxNext, ViewStateListener {
    void clear();

    IVKRoomCourseView getView();

    void onError(int code);

    void onLoading();

    void onLoadingDismiss();

    /**
     * No-op default, so implementers need not handle the slides' success event.
     */
    @Override
    default void onSucc() {
    }

    void onPDEvent(String json);

    void onRetryCountFail();

    void onRoomData(String json);

    void onRoomInfo(VKRoomInfoResp vkRoomInfoResp);

    void onTeacherOnlineState(boolean isOnline);

    void setCourseWareService(IVKRoomCourseWareService courseWareService);

    void setRoomPresenter(VKIRoomPresenter roomPresenter);

    void setView(IVKRoomCourseView view);
}
