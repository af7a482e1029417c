/*
 * Builds a centred study dialog from a StudyCommonDialogData model and holds the click handlers
 * its buttons call. createAndShowCommonDialog inflates the layout, fills image, title, description
 * and buttons from the model, sizes the content view and the window from dimension resources, then
 * shows it if asked. showCommonDialog is the shortcut that always shows. The left and right
 * handlers first dismiss when the model asks, then run the model's listener or, when none is set,
 * open the model's link through UrlRouter, and finally report the click to the Sensors analytics
 * helper.
 */
package com.cyvonex.aichat.studycenter.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.DialogWindowHelper;
import unnamed.Logger3;
import unnamed.UrlRouter;

/**
 * 对话框帮助类
 *
 */
@Instrumented
public class StudyDialogHelper {

    /**
     * 打开左侧按钮的链接
     *
     * @param context
     * @param data
     */
    public static void openPrimaryLink(Context context, StudyCommonDialogData data) {
        // A null or empty link is skipped. A left button with neither a listener nor a link then
        // only dismisses, if set to, and tracks the click.
        if (!TextUtils.isEmpty(data.leftLink)) {
            UrlRouter.open(data.leftLink, context);
        }
    }

    /**
     * 打开右侧按钮的链接
     *
     * @param context
     * @param data
     */
    public static void openSecondaryLink(Context context, StudyCommonDialogData data) {
        // Same rule as the left link: nothing opens when rightLink is null or empty.
        if (!TextUtils.isEmpty(data.rightLink)) {
            UrlRouter.open(data.rightLink, context);
        }
    }

    /**
     * 安全关闭dialog
     *
     * @param context
     * @param dialog
     */
    public static void dismissDialogSafely(Context context, final Dialog dialog) {
        // A context that is not an Activity is ignored, so the dialog stays open in that case. A
        // dialog that is not showing is also left alone.
        if (context instanceof Activity) {
            final Activity activity = ((Activity) context);
            if (dialog != null && dialog.isShowing()) {
                // When the Activity is finishing or destroyed, dismiss is skipped and only a log
                // line is written.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    dialog.dismiss();
                } else {
                    Logger3.log(
                            "ActNetChangeUtils", "dialog已经销毁，不执行dismiss操作");
                }
            }
        }
    }

    /**
     * 关闭按钮点击
     *
     * @param data
     * @param dialogCloseBtn
     * @param dialog
     */
    @SensorsDataInstrumented
    public static void onCloseClicked(StudyCommonDialogData data, ImageView dialogCloseBtn, Dialog dialog, View view) {
        // A close listener replaces the default dismiss rather than adding to it, so it must close
        // the dialog itself. When called from the dialog's close button, the button passed and the
        // clicked view are the same view.
        if (data.closeListener != null) {
            data.closeListener.onClick(dialogCloseBtn);
        } else {
            // Dismisses directly, without the Activity state checks of dismissDialogSafely.
            dialog.dismiss();
        }
        // Tracking runs last, after the listener or the dismiss.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击左边按钮
     *
     * @param data    数据模型
     * @param context 上下文
     * @param dialog  对话框
     * @param view    当前点击的view
     */
    @SensorsDataInstrumented
    public static void onLeftButtonClicked(StudyCommonDialogData data, Context context, Dialog dialog, View view) {
        // Dismissal comes before the listener or link. Without dismissOnClick the dialog stays up,
        // and a listener has to close it itself.
        if (data.dismissOnClick) {
            dismissDialogSafely(context, dialog);
        }
        if (data.leftClickListener != null) {
            data.leftClickListener.onClick(view);
        } else {
            // With no listener, the click falls back to the model's leftLink.
            StudyDialogHelper.openPrimaryLink(context, data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 右边按钮点击的时候
     *
     * @param data    数据模型
     * @param context 上下文
     * @param dialog  对话框
     * @param view    视图
     */
    @SensorsDataInstrumented
    public static void onRightButtonClicked(StudyCommonDialogData data, Context context, Dialog dialog, View view) {
        // Same order as the left button: dismiss if asked, then the listener or rightLink, then
        // tracking.
        if (data.dismissOnClick) {
            dismissDialogSafely(context, dialog);
        }
        if (data.rightClickListener != null) {
            data.rightClickListener.onClick(view);
        } else {
            StudyDialogHelper.openSecondaryLink(context, data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 创建通用对话框
     *
     * @param context 上下文。
     * @param data    对话框数据。
     * @param isShow  是否显示对话框。
     * @return 创建的对话框实例。
     */
    public static Dialog createAndShowCommonDialog(final Context context, final StudyCommonDialogData data, boolean isShow) {
        // Returns null without building anything when the context is not an Activity or that
        // Activity is finishing or destroyed, so callers must handle null.
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
            return null;
        }
        // 创建一个新的对话框
        Dialog dialog = new Dialog(context, R.style.ai_study_dialog_common_theme);
        // 设置对话框是否可取消
        dialog.setCancelable(data.cancelable);
        // 设置对话框是否可以在触摸外部时取消
        dialog.setCanceledOnTouchOutside(data.cancelable);
        // 加载对话框的布局文件
        View dialogView = XMLParseInstrumentation.inflate(context, R.layout.ai_study_widget_common_dialog, null);
        // 查找布局中的左侧按钮
        TextView dialogLeftBtn = dialogView.findViewById(R.id.dialog_left_btn);
        // 查找布局中的右侧按钮
        TextView dialogRightBtn = dialogView.findViewById(R.id.dialog_right_btn);
        // 查找布局中的对话框标题
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        // 查找布局中的对话框描述
        TextView dialogCommonDesc = dialogView.findViewById(R.id.dialog_common_desc);
        // 查找布局中的图片
        ImageView dialogImage = dialogView.findViewById(R.id.dialog_common_img);
        // 查找布局中的关闭按钮
        ImageView dialogCloseBtn = dialogView.findViewById(R.id.dialog_close);
        // 设置关闭按钮的可见性
        dialogCloseBtn.setVisibility(data.showClose ? View.VISIBLE : View.GONE);
        // 给关闭按钮设置点击事件
        dialogCloseBtn.setOnClickListener(view -> onCloseClicked(data, dialogCloseBtn, dialog, view));

        // 根据对话框类型设置标题和图片
        if (data.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG) {
            // Both image types show a fixed picture and hide the title with INVISIBLE, which keeps
            // its space. These two types also get the taller window computed below.
            dialogImage.setVisibility(View.VISIBLE);
            dialogImage.setImageResource(R.drawable.ai_study_widget_common_dialog_smile_title);
            dialogTitle.setVisibility(View.INVISIBLE);
        } else if (data.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG_CRY) {
            dialogImage.setVisibility(View.VISIBLE);
            dialogImage.setImageResource(R.drawable.ai_study_widget_common_dialog_cry_title);
            dialogTitle.setVisibility(View.INVISIBLE);
        } else {
            // Any other type falls here, including a null dialogType, since == on enum constants
            // is null-safe: no image, with the title shown.
            dialogImage.setVisibility(View.GONE);
            dialogTitle.setVisibility(View.VISIBLE);
        }

        // 设置左侧按钮的文本和可见性
        if (TextUtils.isEmpty(data.leftBtnText)) {
            // A null or empty leftBtnText hides the left button and leaves it without a click
            // listener. The right button's visibility is not touched here, and it always gets its
            // text and listener.
            dialogLeftBtn.setVisibility(View.GONE);
        } else {
            dialogLeftBtn.setVisibility(View.VISIBLE);
            dialogLeftBtn.setText(data.leftBtnText);
            // 设置左侧按钮的点击事件
            dialogLeftBtn.setOnClickListener(view -> onLeftButtonClicked(data, context, dialog, view));
        }
        // 设置右侧按钮的文本和点击事件
        dialogRightBtn.setText(data.rightBtnText);
        // 设置右侧按钮的点击事件
        dialogRightBtn.setOnClickListener(view -> onRightButtonClicked(data, context, dialog, view));

        // 设置对话框描述的文本
        dialogCommonDesc.setText(data.desc);
        // 设置对话框标题的文本
        dialogTitle.setText(data.title);

        // 设置对话框的内容视图
        dialog.setContentView(dialogView);
        // 获取资源对象
        Resources resources = context.getResources();
        // 初始化对话框宽度和高度
        int width;
        // For image types, suppose a base height of 200px, an image height of 80px, a centre value
        // of 20px and a margin of 10px: the height is then 200+80+20+10 = 310px. Other types use
        // only the 200px base. Width comes from the same resource in both cases.
        int height;
        // 根据对话框类型设置对话框的宽度和高度
        if (data.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG || data.dialogType == StudyCommonDialogData.DialogType.SHOW_IMG_CRY) {
            width = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_width);
            height = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_height) +
                    resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_img_height) +
                    resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_img_center) +
                    resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_img_margin);
        } else {
            width = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_width);
            height = resources.getDimensionPixelOffset(R.dimen.ai_study_dialog_common_height);
        }
        // 获取对话框的窗口
        Window window = dialog.getWindow();
        // If there is no window, the built dialog is dropped and null is returned, the same as for
        // the Activity check.
        if (window == null) {
            return null;
        }
        // 设置对话框视图的宽度和高度
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // setContentView ran first, so the root view already has layout params to edit here.
        // Content and window get the same computed size.
        layoutParams.width = width;
        layoutParams.height = height;
        dialogView.requestLayout();
        // 获取并修改窗口的布局属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is centred and given the same width and height as the content view.
        lp.gravity = Gravity.CENTER;
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        // 如果对话框窗口为空，则返回null
        if (null == dialog.getWindow()) {
            return null;
        }
        // 如果需要显示对话框，则进行显示
        if (isShow) {
            // 按数据配置处理对话框窗口
            if (data.needSetupWindow) {
                // DialogWindowHelper runs only when showing, and before show(). A dialog returned
                // unshown gets neither step.
                DialogWindowHelper.setupWindow(dialog);
            }
            // 显示对话框
            dialog.show();
        }
        // The dialog is returned even when not shown, so a caller passing isShow false must call
        // show itself.
        return dialog;
    }

    /**
     * 显示通用对话框。
     *
     * @param context 上下文。
     * @param data    对话框数据。
     */
    public static void showCommonDialog(Context context, StudyCommonDialogData data) {
        // The returned dialog, or null, is discarded. This dialog then closes only through its
        // buttons, its close button or its cancel settings.
        StudyDialogHelper.createAndShowCommonDialog(context, data, true);
    }

}
