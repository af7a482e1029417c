/*
 * Builds and shows dialogs for an Activity and runs their button clicks. Each show method first
 * returns null, without showing anything, for a non-Activity context or a finishing or destroyed
 * activity. The builders then call resolve() on the config, inflate a layout, fill it from the
 * config's fields and show the dialog. Every button click follows the same order: an optional
 * dismiss through dismissDialog, then the configured listener or, if there is none, showToast with
 * the button's fallback text, then an analytics click track.
 */
package com.cyvonex.vipenglish.commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.commonui.R;

import unnamed.AppFlavorConfig;
import unnamed.CommonDialogConfig;
import unnamed.CommonDialogParams;
import unnamed.Logger3;
import unnamed.NeverDialogConfig;
import unnamed.UrlRouter;

/**
 * 二次提示弹框
 */
public class CommonDialogUtils {

    /**
     * Empty or null text is dropped. Any other text goes to UrlRouter.handle with the context, and
     * this is what a button without a listener does when clicked.
     */
    public static void showToast(Context context, String msg){
        if(!TextUtils.isEmpty(msg)) {
            UrlRouter.handle(msg, context);
        }
    }

    /**
     * 关闭一个弹窗
     */
    public static void dismissDialog(Context context, Dialog dialog){
        // Dismissal is only attempted for an Activity context; for any other context the dialog is
        // left as it is.
        if (!(context instanceof Activity)){
            return;
        }
        Activity activity = (Activity) context;
        if (dialog!= null && dialog.isShowing()){
            // When the activity is finishing or destroyed, the dialog is logged and left alone, so
            // dismiss never runs against a window that is being torn down.
            if (activity.isDestroyed() || activity.isFinishing()) {
                Logger3.log("ActNetChangeUtils","dialog已经销毁，不执行dismiss操作");
            }else {
                dialog.dismiss();
            }
        }
    }

    @Nullable
    public static Dialog showDefaultDialog(Context context, View contentView) {
        return showDialogWithTheme(context, contentView, R.style.CommonDialogTheme);
    }

    /**
     * 展示自定义弹框
     */
    @Nullable
    public static Dialog showDialogWithTheme(Context context, View contentView, int theme) {
        // A Dialog needs an Activity window to show in. Other contexts, and activities that are
        // finishing or destroyed, give null.
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) return null;
        final Dialog dialog = new Dialog(context, theme);
        // The caller's view becomes the content unchanged; no buttons or dismiss handling are
        // added here.
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    /**
     * 加载二次弹窗提示
     */
    public static Dialog showDetailDialog(Context context, final CommonDialogParams params){
        if (!(context instanceof Activity)){
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) return null;

        // params must not be null, because resolve() is called without a check. It runs before any
        // field is read, so the code below sees only resolved values.
        params.resolve();
        final Dialog dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.cancelable);

        View contentView = View.inflate(context, R.layout.common_ui_detail_dialog, null);
        TextView left = contentView.findViewById(R.id.dialog_left_btn);
        TextView right = contentView.findViewById(R.id.dialog_right_btn);
        TextView title = contentView.findViewById(R.id.dialog_title);
        TextView message = contentView.findViewById(R.id.dialog_common_desc);

        // An empty left text removes the left button and leaves only the right one. The right
        // button is always shown, even when its text is empty.
        if (TextUtils.isEmpty(params.leftText)){
            left.setVisibility(View.GONE);
        }else {
            left.setVisibility(View.VISIBLE);
            left.setText(params.leftText);
            // The lambda captures the final dialog, which exists before any click can happen, so
            // the handler can dismiss it.
            left.setOnClickListener(v -> {
                handleDetailButtonClick(params, context, dialog, v);
            });
        }

        right.setText(params.rightText);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismiss runs before the listener, so anything the listener opens appears after
                // this dialog is gone. With dismissOnClick false, the dialog stays open after the
                // click.
                if (params.dismissOnClick) {
                    dismissDialog(context, dialog);
                }

                if (params.rightListener != null) {
                    params.rightListener.onClick(v);
                } else {
                    showToast(context, params.rightToast);
                }
                //添加神策埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        message.setText(params.message);

        if (TextUtils.isEmpty(params.title)){
            title.setVisibility(View.GONE);
        }else {
            title.setVisibility(View.VISIBLE);
            title.setText(params.title);
        }
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    /**
     * Runs the left button of showDetailDialog in the same order as the right one: dismiss if
     * asked, then the listener or the fallback toast, then tracking.
     */
    public static void handleDetailButtonClick(CommonDialogParams params, Context context, Dialog dialog, View v) {
        if (params.dismissOnClick) {
            dismissDialog(context, dialog);
        }

        if (params.leftListener != null) {
            params.leftListener.onClick(v);
        } else {
            showToast(context, params.leftToast);
        }
        //添加神策埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static Dialog showNeverDialog(Context context, final NeverDialogConfig data){
        if (!(context instanceof Activity)){
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) return null;

        // data must not be null; resolve() runs before any of its fields are read.
        data.resolve();
        final Dialog dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setCancelable(data.cancelable);
        dialog.setCanceledOnTouchOutside(data.cancelable);

        View contentView = View.inflate(context, R.layout.common_ui_never_dialog, null);
        TextView left = contentView.findViewById(R.id.dialog_left_btn);
        TextView right = contentView.findViewById(R.id.dialog_right_btn);
        TextView message = contentView.findViewById(R.id.dialog_common_desc);

        CheckBox checkBox = contentView.findViewById(R.id.dialog_common_never);
        //修改checkbox的icon
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.common_ui_never_reminder_button, null);
        // setCompoundDrawables uses the drawable's own bounds, so a square of 16 dp is set first.
        // A null drawable leaves the checkbox as it was inflated.
        if (icon != null) {
            int iconSize = DensityUtils.dp2px(context, 16.0F);
            icon.setBounds(0, 0, iconSize, iconSize);
            checkBox.setCompoundDrawables(icon, null, null, null);
        }
        // The start state is set before the listener is attached, so it neither writes back to
        // data nor sends a track event.
        checkBox.setChecked(data.checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change is passed to data.setChecked, on the same config object that the
                // button handlers read.
                data.setChecked(isChecked);
                //添加神策埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        message.setText(data.message);

        if (TextUtils.isEmpty(data.leftText)){
            left.setVisibility(View.GONE);
        }else {
            left.setVisibility(View.VISIBLE);
            left.setText(data.leftText);
            left.setOnClickListener(v -> {
                handleNeverButtonClick(data, context, dialog, v);
            });
        }

        right.setText(data.rightText);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.dismissOnClick) {
                    dismissDialog(context, dialog);
                }

                if (data.rightListener != null) {
                    data.rightListener.onClick(v);
                } else {
                    showToast(context, data.rightToast);
                }
                //添加神策埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    /**
     * Left-button handler for showNeverDialog, following the same order as
     * handleDetailButtonClick.
     */
    public static void handleNeverButtonClick(NeverDialogConfig data, Context context, Dialog dialog, View v) {
        if (data.dismissOnClick) {
            dismissDialog(context, dialog);
        }

        if (data.leftListener != null) {
            data.leftListener.onClick(v);
        } else {
            showToast(context, data.leftToast);
        }
        //添加神策埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static Dialog showSimpleDialog(Context context, final CommonDialogConfig data){
        if (!(context instanceof Activity)){
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) return null;
        data.resolve();
        final Dialog dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setCancelable(data.cancelable);
        dialog.setCanceledOnTouchOutside(data.cancelable);

        View contentView;
        // Both layouts are read through the same ids below; the top-view views are only touched
        // outside the ai-parent flavor.
        if (AppFlavorConfig.isAiParentFlavor()) {
            contentView = View.inflate(context, R.layout.ai_parent_lib_ui_components_layout_dialog, null);
        } else {
            contentView = View.inflate(context, R.layout.common_ui_simple_dialog, null);
        }
        TextView left = contentView.findViewById(R.id.dialog_left_btn);
        TextView right = contentView.findViewById(R.id.dialog_right_btn);
        TextView title = contentView.findViewById(R.id.dialog_title);
        TextView message = contentView.findViewById(R.id.dialog_common_desc);
        View topView = contentView.findViewById(R.id.dialog_top_view);
        TextView topViewTitle = contentView.findViewById(R.id.dialog_top_view_title);
        View topViewParent = contentView.findViewById(R.id.dialog_content_parent);
        message.setGravity(data.gravity);

        View divider = null;
        if (AppFlavorConfig.isAiParentFlavor()) {
            divider = contentView.findViewById(R.id.view_divider);
        } else {
            // Outside the ai-parent flavor, the divider is a new View that is never added to the
            // layout, so the visibility calls below need no null check and show nothing on screen.
            divider = new View(context);
            // An empty top title hides the top view and uses the plain background; otherwise the
            // top title is shown on the background made for it.
            if (TextUtils.isEmpty(data.topTitle)) {
                topView.setVisibility(View.GONE);
                topViewParent.setBackgroundResource(R.drawable.common_ui_dialog_bg);
            } else {
                topView.setVisibility(View.VISIBLE);
                topViewTitle.setText(data.topTitle);
                topViewParent.setBackgroundResource(R.drawable.common_ui_dialog_bg_with_title);
            }
        }

        title.setVisibility(data.titleVisible ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(data.message)){
            message.setVisibility(View.GONE);
            //无message占位处理
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            // Without a message, the title gets a 24 dp bottom margin instead of the 16 dp used
            // below.
            params.bottomMargin = DensityUtils.dp2px(context, 24.0F);
        }else {
            message.setText(data.message);
            message.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            params.bottomMargin = DensityUtils.dp2px(context, 16.0F);
        }

        if (TextUtils.isEmpty(data.leftText)){
            left.setVisibility(View.GONE);
            // The divider is shown and hidden together with the left button, so a lone right
            // button has no divider.
            divider.setVisibility(View.GONE);
        }else {
            left.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            left.setText(data.leftText);
            left.setOnClickListener(v -> {
                handleSimpleButtonClick(data, context, dialog, v);
            });
        }

        right.setText(data.rightText);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (data.dismissOnClick) {
                    dismissDialog(context, dialog);
                }

                if (data.rightListener != null) {
                    data.rightListener.onClick(v);
                } else {
                    showToast(context, data.rightToast);
                }
                //添加神策埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This runs after the titleVisible setting, so the title text decides the final
        // visibility: empty hides the title, non-empty shows it.
        if (TextUtils.isEmpty(data.title)){
            title.setVisibility(View.GONE);
        }else {
            title.setVisibility(View.VISIBLE);
            title.setText(data.title);
        }
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    /**
     * Left-button handler for showSimpleDialog, with the same order as the other two handlers.
     */
    public static void handleSimpleButtonClick(CommonDialogConfig data, Context context, Dialog dialog, View v) {
        if (data.dismissOnClick) {
            dismissDialog(context, dialog);
        }

        if (data.leftListener != null) {
            data.leftListener.onClick(v);
        } else {
            showToast(context, data.leftToast);
        }
        //添加神策埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
