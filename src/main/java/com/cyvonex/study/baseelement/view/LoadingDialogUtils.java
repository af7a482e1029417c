/*
 * Shows and hides a single loading dialog that plays an animated resource through Fresco, with an
 * optional message line. The boolean overloads store the cancel, back and message options in
 * fields and then delegate to the listener overload, which reads those fields when it builds the
 * dialog. Each show dismisses the previous dialog and replaces the instance that
 * dismissLoadingDialog and getInstance refer to.
 */
package com.cyvonex.study.baseelement.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.rennoria.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.study.baseelement.R;

import unnamed.ApiEnvironment;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import unnamed.DialogHelper;

@Instrumented
public class LoadingDialogUtils {
    private Dialog loadingDialog;
    private SimpleDraweeView baseProgressView;
    private TextView baseProgressMsg;
    /**
     * This controls only touch-outside cancelling. The back key always cancels, because
     * setCancelable is always true.
     */
    private boolean mIsCancel = true;
    /**
     * When true, releasing the back key finishes the host activity as well.
     */
    private boolean mBackFinish = false;
    /**
     * A null or empty message hides the text line.
     */
    private String mMsg;

    /**
     * 隐藏返回加载中页面
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取当前dialog实例
     */
    public Dialog getInstance(){
        return loadingDialog;
    }

    /**
     * 显示加载中页面
     * 1. 页面外围是否可点击
     */
    public final Dialog showLoadingDialog(Activity activity, boolean isCancel) {
        // This overload also clears mBackFinish and mMsg, so the options from an earlier call do
        // not carry over.
        this.mIsCancel = isCancel;
        // mBackFinish and mMsg are reset here, so the values from an earlier call do not carry
        // over.
        this.mBackFinish = false;
        this.mMsg = null;
        return showLoadingDialog(activity, null);
    }

    /**
     * 显示加载中页面
     * 1. 页面外围是否可点击
     * 2. 点击返回是否结束当前页面
     */
    public final Dialog showLoadingDialog(Activity activity, boolean isCancelAble,
                                         boolean isBackFinish) {
        this.mIsCancel = isCancelAble;
        this.mBackFinish = isBackFinish;
        this.mMsg = null;
        return showLoadingDialog(activity, null);
    }

    /**
     * 显示加载中页面
     * 1. 页面外围是否可点击
     * 2. 点击返回是否结束当前页面
     * 3. loading页面文字内容，如果msg为空的话，文字框不做显示.
     */
    public final Dialog showLoadingDialog(Activity activity, boolean isCancelAble,
                                         boolean isBackFinish, String message) {
        this.mIsCancel = isCancelAble;
        this.mBackFinish = isBackFinish;
        this.mMsg = message;
        return showLoadingDialog(activity, null);
    }

    public Dialog showLoadingDialog(final Activity activity, DialogInterface.OnCancelListener cancelListener) {
        // This returns null without creating a dialog when the activity is finishing or already
        // destroyed.
        if(activity.isFinishing() || activity.isDestroyed()) return null;
        // Only one dialog is tracked: the previous one is dismissed before the field is
        // overwritten.
        dismissLoadingDialog();
        loadingDialog = new Dialog(activity, R.style.CommonDialogTheme);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(mIsCancel);
        loadingDialog.setOnCancelListener(cancelListener);
        if (mBackFinish) {
            loadingDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                // The key handler acts once per press: on key up, for the back key, with a repeat
                // count of 0. Returning false still lets the dialog's default back handling run.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK
                        && keyEvent.getRepeatCount() == 0) {
                    dialogInterface.dismiss();
                    activity.finish();
                }
                return false;
            });
        }
        // The URI uses Fresco's local resource scheme, with the drawable's numeric id as its path.
        Uri gifUri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(R.drawable.base_common_progress))
                .build();
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatableView) {
                // Once the final image is set, the view is resized to 216 by 216 dp. A null
                // imageInfo leaves the inflated size unchanged.
                if (imageInfo == null) {
                    return;
                }
                baseProgressView.getLayoutParams().width = DensityUtils.dp2px(ApiEnvironment.getContext(), 216);
                baseProgressView.getLayoutParams().height = DensityUtils.dp2px(ApiEnvironment.getContext(), 216);
                baseProgressView.requestLayout();
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        };
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(gifUri)
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(true)
                .build();
        // The layout is inflated with a null parent, because the dialog becomes its container at
        // setContentView.
        View parentView = XMLParseInstrumentation.inflate(LayoutInflater.from(activity), R.layout.base_loading, null);
        baseProgressView = parentView.findViewById(R.id.iv_base_loading);
        baseProgressMsg = parentView.findViewById(R.id.tv_base_loading);
        BitmapFactoryInstrumentation.setController(baseProgressView, controller);
        if (TextUtils.isEmpty(mMsg)) {
            baseProgressMsg.setVisibility(View.GONE);
        } else {
            baseProgressMsg.setVisibility(View.VISIBLE);
            baseProgressMsg.setText(mMsg);
        }
        loadingDialog.setContentView(parentView);
        // This sets the same listener that was already set above, this time only when it is
        // non-null.
        if (cancelListener != null) {
            loadingDialog.setOnCancelListener(cancelListener);
        }
        if(loadingDialog.getWindow() != null){
            DialogHelper.prepare(loadingDialog);
            // The activity state is checked a second time right before show, in case it started
            // finishing during setup.
            if(activity.isFinishing() || activity.isDestroyed()) return null;
            try {
                loadingDialog.show();
            }catch (Exception e){
                SensorHelper.sensorsClick("show_dialog_exception:", e.toString());
                return null;
            }
        }else {
            // Without a window the dialog is never shown and null is returned. The field still
            // holds the unshown dialog.
            return null;
        }
        return loadingDialog;
    }


}
