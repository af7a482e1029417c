/*
 * Builds and shows one configurable dialog per instance from a CommonDialogData description: an
 * optional close button, an optional left button, a right button, a description, and either an
 * image header or a visible title. The dialog is built on the first successful call and cached in
 * commonDialog; later calls reuse it, so from a later data object only isFullWindow is read.
 * Button clicks go to the callbacks in data, or fall back to methods that just dismiss. The size
 * comes from dimension resources chosen by isBig and by the dialog type.
 */
package com.cyvonex.appengine.entrace.utils;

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
import com.cyvonex.appengine.entrace.R;
import com.cyvonex.appengine.entrace.bean.CommonDialogData;

import unnamed.ClickListener;

@Instrumented
public class CommonDialogUtils {

  /** 记录弹窗，方便隐藏 */
  private Dialog commonDialog;


  /** 点左键默认的处理 */
  public void defaultClickLeftBtn(Context context, final CommonDialogData data) {
    // context and data are unused; only the cached dialog is dismissed.
    this.dismissLoadingDialog();
  }

  /** 点右键默认的处理 */
  public void defaultClickRight(Context context, final CommonDialogData data) {
    this.dismissLoadingDialog();
  }

  /** 隐藏弹窗 */
  public void dismissLoadingDialog() {
    // Does nothing before a dialog exists or when it is already hidden.
    if (commonDialog != null && commonDialog.isShowing()) {
      commonDialog.dismiss();
    }
  }

  /** 展示弹窗 */
  public void showCommonDialog(Context context, final CommonDialogData data) {
    // The returned dialog is discarded; showing is always requested.
    this.showCommonDialog(context, data, true);
  }

  /** 生成并展示弹框 */
  public Dialog showCommonDialog(Context context, final CommonDialogData data, boolean needShow) {
    // Only a live Activity context is accepted; otherwise null is returned and nothing is cached.
    if (!(context instanceof Activity)) {
      return null;
    }
    Activity realActivity = (Activity) context;
    if (realActivity.isDestroyed() || realActivity.isFinishing()) {
      return null;
    }

    // Everything in this block, including cancelability, texts, listeners and size, comes from the
    // data of the first call only.
    if (commonDialog == null) {
      commonDialog = new Dialog(context, R.style.kitCommonDialogTheme);
      commonDialog.setCancelable(data.canCancel);
      commonDialog.setCanceledOnTouchOutside(data.canCancel);
      View contenView = XMLParseInstrumentation.inflate(context, R.layout.roomkit_common_dialogb, null);

      final TextView dialogLeftBtn = contenView.findViewById(R.id.dialog_left_btn);
      final TextView dialogRightBtn = contenView.findViewById(R.id.dialog_right_btn);
      TextView dialogTitle = contenView.findViewById(R.id.dialog_title);
      TextView dialogCommonDesc = contenView.findViewById(R.id.dialog_common_desc);
      ImageView dialogCommonImg = contenView.findViewById(R.id.dialog_common_img);
      final ImageView dialogCloseBtn = contenView.findViewById(R.id.dialog_close);

      dialogLeftBtn.setFocusable(true);
      dialogRightBtn.setFocusable(true);
      // The right button takes initial focus, and the two buttons point at each other for
      // left/right key navigation.
      dialogRightBtn.requestFocus();
      dialogRightBtn.setNextFocusLeftId(dialogLeftBtn.getId());
      dialogLeftBtn.setNextFocusRightId(dialogRightBtn.getId());
      dialogCloseBtn.setVisibility(data.showClose ? View.VISIBLE : View.GONE);
      dialogCloseBtn.setOnClickListener(new ClickListener() {
        @Override
        public void click(View v) {
          // A supplied close callback replaces dismissal, so the dialog stays open unless that
          // callback closes it.
          if (data.closeClick != null) {
            // 关闭按钮
            data.closeClick.onClick(dialogCloseBtn);
          } else {
            commonDialog.dismiss();
          }
        }
      });
      dialogCommonImg.setVisibility(View.VISIBLE);
      dialogCommonImg.setImageResource(R.drawable.kit_dialog_smile_titleb);
      // INVISIBLE rather than GONE keeps the title's space in the layout; the big variant shows
      // the title instead of the image.
      dialogTitle.setVisibility(View.INVISIBLE);
      // An empty or null left label hides the left button and attaches no listener.
      if (TextUtils.isEmpty(data.left)) {
        dialogLeftBtn.setVisibility(View.GONE);
      } else {
        dialogLeftBtn.setVisibility(View.VISIBLE);
        dialogLeftBtn.setText(data.left);
        dialogLeftBtn.setOnClickListener(new ClickListener() {
          @Override
          public void click(View v) {
            if (data.leftClick != null) {
              data.leftClick.onClick(v);
            } else {
              defaultClickLeftBtn(context, data);
            }
          }
        });
      }
      // The right button is always shown, even when data.right is empty.
      dialogRightBtn.setText(data.right);
      dialogRightBtn.setOnClickListener(new ClickListener() {
        @Override
        public void click(View v) {
          if (data.rightClick != null) {
            data.rightClick.onClick(v);
          } else {
            defaultClickRight(context, data);
          }
        }
      });
      dialogCommonDesc.setText(data.content);
      dialogTitle.setText(data.title);
      commonDialog.setContentView(contenView);

      // 窗口设置
      Resources resources = context.getResources();

      // Big dialogs swap the image for the title and set fixed big dimensions on the window only.
      if (data.isBig) {
        Window dialogWindow = commonDialog.getWindow();
        if (dialogWindow == null) {
          return null;
        }
        dialogCommonImg.setVisibility(View.GONE);
        dialogTitle.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = resources.getDimensionPixelOffset(R.dimen.dialog_common_width_bigb);
        lp.height = resources.getDimensionPixelOffset(R.dimen.dialog_common_height_bigb);
        dialogWindow.setAttributes(lp);
      } else {
        int width;
        int height;
        // Image types add the image height and its margin to the base height; e.g. a 200 px base,
        // an 80 px image and a 10 px margin give 290 px, at the normal width.
        if (data.type == CommonDialogData.DialogType.SHOW_IMG || data.type == CommonDialogData.DialogType.SHOW_IMG_CRY) {
          width = resources.getDimensionPixelOffset(R.dimen.dialog_common_widthb);
          height = resources.getDimensionPixelOffset(R.dimen.dialog_common_heightb)
              + resources.getDimensionPixelOffset(R.dimen.dialog_common_img_heightb)
              + resources.getDimensionPixelOffset(R.dimen.dialog_common_img_marginb);
        } else {
          width = resources.getDimensionPixelOffset(R.dimen.dialog_common_widthb);
          height = resources.getDimensionPixelOffset(R.dimen.dialog_common_heightb);
        }

        Window dialogWindow = commonDialog.getWindow();
        if (dialogWindow == null) {
          return null;
        }
        // getLayoutParams is non-null here only because setContentView has already attached the
        // view; inflating with a null root leaves none.
        ViewGroup.LayoutParams contenViewParams = contenView.getLayoutParams();
        // The content view and the window get the same width and height.
        contenViewParams.width = width;
        contenViewParams.height = height;
        contenView.requestLayout();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
      }

    }
    // Checked again because the cached path skips the block above.
    Window dialogWindow = commonDialog.getWindow();
    if (dialogWindow == null) {
      return null;
    }
    if (needShow) {
      // The full-window adjustment is applied before each show, from the current data.
      if (data.isFullWindow) {
        KitDialogFullScreenUtilsb.setWindow(commonDialog);
      }
      commonDialog.show();
    }

    // Returned even when needShow is false, so the caller can show it later.
    return commonDialog;
  }
}
