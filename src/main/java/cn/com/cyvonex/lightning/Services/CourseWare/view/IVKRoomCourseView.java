/*
 * Implemented by the courseware card; getCourseLayout must be non-null at construction time, since
 * VKRoomPresenter adds the slides to it there.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.view;

import android.widget.FrameLayout;

import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.IVKRoomCourseWarePresenter;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;

/**
 * The room's courseware card.
 */
public interface IVKRoomCourseView {
    void clearView();

    FrameLayout getCourseLayout();

    void hidePD();

    void setCourseText(String text);

    void setPresenter(IVKRoomCourseWarePresenter presenter);

    void showInfo(VKRoomInfoResp vkRoomInfoResp);

    void showPD(String imgUrl);
}
