package cn.com.cyvonex.lightning.Services.RoomState.Presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKIRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;

/**
 * Entering, resetting and leaving the classroom: the enter progress on first entry, the reset
 * overlay on a reset, exit after the user confirms.
 */
public class VKRoomStatePresenter implements VKIRoomStatePresenter {
    private static final String ENTER_FAIL_TIP = "诶呦…加载失败了，检查一下网络吧";
    private final VKIRoomPresenter roomPresenter;
    private final VKIRoomEnterLoadView loadView;
    private final VKIRoomEnterLoadView resetView;
    private boolean resetting;
    private AlertDialog dialog;

    public VKRoomStatePresenter(VKIRoomPresenter roomPresenter, VKIRoomEnterLoadView loadView,
                                VKIRoomEnterLoadView resetView) {
        this.roomPresenter = roomPresenter;
        this.loadView = loadView;
        this.resetView = resetView;
        loadView.setPresenter(this);
        if (resetView != null) {
            resetView.setPresenter(this);
        }
    }

    /** First entry: the enter progress shows and the room info request starts. */
    public void enter() {
        resetting = false;
        loadView.showEnterLoading();
        loadView.onEnterProgress(VKEnterState.REQ_START);
    }

    /** A step of entering reported by the room; a failure shows the failure with Exit / Retry. */
    public void onEnterProgress(VKEnterState state) {
        VKIRoomEnterLoadView view = resetting && resetView != null ? resetView : loadView;
        view.onEnterProgress(state);
        if (state == VKEnterState.ENTER_FAILED && view == loadView) {
            loadView.showEnterFail(ENTER_FAIL_TIP);
        }
        if (state == VKEnterState.ENTER_SUCC) {
            resetting = false;
        }
    }

    @Override
    public void reset() {
        if (resetView == null) {
            enter();
            return;
        }
        resetting = true;
        resetView.showResetLoading();
        resetView.onEnterProgress(VKEnterState.REQ_START);
    }

    @Override
    public void exit() {
        Context context = roomPresenter.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void verifyExit(int code, String msg) {
        dismissDialog();
        dialog = new AlertDialog.Builder(roomPresenter.getContext())
                .setTitle(msg == null || msg.isEmpty() ? "确定要退出教室吗？" : msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", (d, which) -> exit())
                .show();
    }

    @Override
    public void showNoticeDialog(int code) {
        dismissDialog();
        dialog = new AlertDialog.Builder(roomPresenter.getContext())
                .setMessage(ENTER_FAIL_TIP)
                .setNegativeButton("退出教室", (d, which) -> exit())
                .setPositiveButton("重试", (d, which) -> reset())
                .show();
    }

    @Override
    public VKIRoomPresenter getRoomPresenter() {
        return roomPresenter;
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
