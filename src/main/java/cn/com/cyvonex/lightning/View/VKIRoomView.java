/*
 * Contract of the room's root view. It hands out each panel view for binding, reports whether the
 * enter or reset overlay is showing, and takes layout changes by type code, avatar JSON and
 * countdown.
 */
package cn.com.cyvonex.lightning.View;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.Chat.View.IVKRoomChatView;
import cn.com.cyvonex.lightning.Services.CourseWare.view.IVKRoomCourseView;
import cn.com.cyvonex.lightning.Services.Help.view.VKIRoomHelpView;
import cn.com.cyvonex.lightning.Services.Media.view.IVKRoomMediaView;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKIRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.Star.View.VKIRoomStarView;
import cn.com.cyvonex.lightning.Services.airoom.view.VkIRoomAiNoticeView;

/**
 * The live 1v1 room's root view: hands out its panels and switches the layout by courseware type.
 */
public interface VKIRoomView {
    void changeView(String typeCode);

    VkIRoomAiNoticeView getAiNoticeView();

    IVKRoomChatView getChatView();

    IVKRoomCourseView getCourseView();

    VKIRoomHelpView getHelpView();

    VKIRoomEnterLoadView getLoadView();

    IVKRoomMediaView getMediaView();

    /**
     * Returns the same loading contract as getLoadView, so the reset overlay is driven through the
     * same methods.
     */
    VKIRoomEnterLoadView getResetView();

    VKIRoomStarView getStarView();

    boolean isEnterLoadingShow();

    boolean isResetLoadingShow();

    void onAvatarChange(String json);

    void onCountDownTime(int time);

    void setAiNoticeVisible(boolean isBind);

    void setOnChangeStarViewListener(VKRoomView.ChangeStarViewListener listener);

    void setPresenter(VKIRoomPresenter presenter);
}
