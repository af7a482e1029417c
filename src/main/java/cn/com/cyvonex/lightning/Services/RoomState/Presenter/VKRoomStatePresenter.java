/*
 * The resetting flag routes progress: enter clears it and drives the load view, reset sets it and
 * drives the reset view, and ENTER_SUCC clears it again. Without a reset view, every reset becomes
 * a fresh enter. The dialogs on the message layer call back into exit and reset through Buttons.
 */
package cn.com.cyvonex.lightning.Services.RoomState.Presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKIRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;
import com.cn.cyvonex.vkmessage.utils.VKMessageClickCallBack;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;

/**
 * Entering, resetting and leaving the classroom: the enter progress on first entry, the reset
 * overlay on a reset, exit after the user confirms.
 */
public class VKRoomStatePresenter implements VKIRoomStatePresenter {
    /**
     * Shown both on the load view's failure panel and in the exit-or-retry dialog.
     */
    private static final String ENTER_FAIL_TIP = "诶呦…加载失败了，检查一下网络吧";
    private final VKIRoomPresenter roomPresenter;
    private final VKIRoomEnterLoadView loadView;
    private final VKIRoomEnterLoadView resetView;
    /**
     * True from reset until ENTER_SUCC; while it is true, progress goes to the reset view.
     */
    private boolean resetting;

    public VKRoomStatePresenter(VKIRoomPresenter roomPresenter, VKIRoomEnterLoadView loadView,
                                VKIRoomEnterLoadView resetView) {
        this.roomPresenter = roomPresenter;
        this.loadView = loadView;
        this.resetView = resetView;
        // The load view is required and called unchecked; the reset view is optional.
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
        // Example: after reset() with a reset view, ENTER_FAILED goes only to the reset view and
        // no failure panel shows; without a reset view, everything goes to the load view.
        VKIRoomEnterLoadView view = resetting && resetView != null ? resetView : loadView;
        view.onEnterProgress(state);
        if (state == VKEnterState.ENTER_FAILED && view == loadView) {
            loadView.showEnterFail(ENTER_FAIL_TIP);
        }
        // Only success ends a reset; a failure keeps routing progress to the reset view.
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
        // the enter progress (a failure panel among it) leaves: the reset layer is translucent
        if (loadView instanceof View) ((View) loadView).setVisibility(View.GONE);
        resetView.showResetLoading();
        resetView.onEnterProgress(VKEnterState.REQ_START);
    }

    @Override
    public void exit() {
        // With a non-Activity context nothing happens.
        Context context = roomPresenter.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void verifyExit(int code, String msg) {
        // A null or empty msg falls back to the default question; Cancel runs nothing, and Exit
        // calls exit.
        VKMessageUtils.showNoticeDialog(roomPresenter.getContext(), code, false, "取消", "退出",
                msg == null || msg.isEmpty() ? "确定要退出教室吗？" : msg, new Buttons(null, this::exit));
    }

    @Override
    public void showNoticeDialog(int code) {
        // The left button exits, and the right button retries through reset, which routes progress
        // to the reset view if there is one.
        VKMessageUtils.showNoticeDialog(roomPresenter.getContext(), code, false, "退出教室", "重试",
                ENTER_FAIL_TIP, new Buttons(this::exit, this::reset));
    }

    @Override
    public VKIRoomPresenter getRoomPresenter() {
        return roomPresenter;
    }

    /** The left / right buttons of a message-layer dialog; closing does nothing more. */
    private static class Buttons implements VKMessageClickCallBack {
        private final Runnable left;
        private final Runnable right;

        Buttons(Runnable left, Runnable right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public void OnclickLift() {
            // A null action makes that button a no-op here.
            if (left != null) left.run();
        }

        @Override
        public void OnclickRight() {
            if (right != null) right.run();
        }

        @Override
        public void OnclickClose() {
        }
    }
}
