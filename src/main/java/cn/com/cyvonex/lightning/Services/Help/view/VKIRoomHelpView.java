/*
 * Implemented by the help bar. The presenter shows and hides its pending notice with the same
 * bgType, so hideNotice must get the type that was passed to showNotice.
 */
package cn.com.cyvonex.lightning.Services.Help.view;

import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;

import com.cn.cyvonex.vkmessage.utils.VKMessageToastBean;

/**
 * The room's help bar (help switch, eye protection) and the notices it shows.
 */
public interface VKIRoomHelpView {
    void setPresenter(VKIRoomHelpPresenter helpPresenter);

    void showToast(VKMessageToastBean bean);

    void setFirstShowEye();

    void setAlertPermissionListener(VKRoomHelpView.AlertShowOrPermissionListener listener);

    void showNotice(int bgType, String message);

    void hideNotice(int bgType);
}
