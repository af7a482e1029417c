package com.cyvonex.vipenglish.web.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;
import com.cyvonex.vipenglish.media.bean.VEProgressBean;

import unnamed.CommonDialogConfig;

/**
 * The vlog progress bar a page lays over the top of the web container (JS module veProgress):
 * a back button, the bar (progress of totalNode steps, colours given by the page) and an
 * optional right icon. Back asks the page to go back (veProgress/back) unless the page asked for a
 * close alert, which the container then shows.
 */
public class H5ProgressView extends LinearLayout {
    private final ImageView backView;
    private final ProgressBar progressBar;
    private final ImageView rightIcon;

    public H5ProgressView(Context context) {
        this(context, null);
    }

    public H5ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        backView = new ImageView(context);
        backView.setImageResource(com.cyvonex.vipenglish.R.drawable.common_ui_back_icon);
        addView(backView, new LayoutParams(size, size));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(0, size / 4, 1f));
        rightIcon = new ImageView(context);
        rightIcon.setImageResource(com.cyvonex.vipenglish.R.drawable.common_ui_back_icon);
        rightIcon.setVisibility(INVISIBLE);
        addView(rightIcon, new LayoutParams(size, size));
    }

    public View getProgressBar() {
        return progressBar;
    }

    public void show(VEProgressBean bean, VKCommonWebView webView) {
        setVisibility(bean.showProgress == 0 ? INVISIBLE : VISIBLE);
        progressBar.setMax(Math.max(bean.totalNode, 1));
        progressBar.setProgress(Math.max(bean.progress, 0));
        progressBar.setProgressDrawable(barDrawable(bean));
        rightIcon.setVisibility(bean.showRightIcon == 1 ? VISIBLE : INVISIBLE);
        backView.setVisibility(bean.backType == 1 ? INVISIBLE : VISIBLE);
        backView.setOnClickListener(v -> {
            if (bean.showCloseAlert == 1) {
                showCloseDialog(bean, webView);
            } else if (webView != null) {
                webView.invokeJsMethod("veProgress", "back", null, null);
            }
        });
    }

    /** Asks before leaving: the left button stays, the right one closes the page. */
    public void showCloseDialog(VEProgressBean bean, VKCommonWebView webView) {
        CommonDialogConfig config = new CommonDialogConfig();
        config.content = bean.alertMsg;
        config.cancelText = bean.alertLeftBtn;
        config.confirmText = bean.alertRightBtn;
        config.onConfirm = v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        };
        CommonDialogUtils.showSimpleDialog(getContext(), config);
    }

    private static LayerDrawable barDrawable(VEProgressBean bean) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(parse(bean.bgColor));
        background.setCornerRadius(100);
        GradientDrawable foreground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{parse(bean.fgStartColor), parse(bean.fgEndColor)});
        foreground.setCornerRadius(100);
        LayerDrawable layers = new LayerDrawable(new android.graphics.drawable.Drawable[]{
                background, new ClipDrawable(foreground, Gravity.START, ClipDrawable.HORIZONTAL)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    private static int parse(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
