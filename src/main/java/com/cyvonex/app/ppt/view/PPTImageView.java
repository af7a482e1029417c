/*
 * Shows one slide image in a PhotoView that zooms up to 2x, with loading and error overlays from
 * the same layout. The view starts in the loading state. setImage clears both overlays and shows
 * the drawable, while showErrorAndSetReloadListener replaces the loading overlay with the error
 * layout and its reload button. isLoadingShowing and hideLoading together keep a single
 * dot-animation listener on the shared animator for each loading phase.
 */
package com.cyvonex.app.ppt.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.app.ppt.R;

import uk.co.senab.photoview.PhotoView;

public class PPTImageView extends RelativeLayout {

    private PhotoView mPhotoView;
    private TextView loadingText;
    private RelativeLayout loadingLayout;
    private View errorLayout;
    private View reloadLayout;
    private ValueAnimator valueAnimator;

    public PPTImageView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        inflate(context, R.layout.m_ppt_layout_ppt_iv_with_loading, this);
        mPhotoView = findViewById(R.id.ppt_image);
        mPhotoView.setMaximumScale(2f);
        loadingText = findViewById(R.id.tv_ppt_loading);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        reloadLayout = findViewById(R.id.rl_reload);

        // The values 0 and 1 are never read; the update listener uses only the animated fraction.
        valueAnimator = ValueAnimator.ofInt(0, 1);
        showLoading();
    }

    public void setImage(Drawable drawable) {
        hideError();
        hideLoading();
        mPhotoView.setImageDrawable(drawable);
    }

    public void setDefaultScale() {
        // Returns the zoom to its unscaled size.
        mPhotoView.setScale(1);
    }

    public void showLoading() {
        hideError();

        // Without this guard, each repeat call while loading would add another update listener to
        // the same animator.
        if (isLoadingShowing) {
            return;
        }
        isLoadingShowing = true;
        loadingLayout.setVisibility(VISIBLE);

        // Cycles the loading text through one, two and three dots
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float progress;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (loadingText.getVisibility() != VISIBLE) {
                    return;
                }

                // Each 1000 ms pass moves the fraction from 0 to 1: 0.2 gives one dot, 0.5 gives
                // two and 0.8 gives three. A fraction of exactly 0 also falls through to three
                // dots.
                progress = animation.getAnimatedFraction();
                if (progress > 0 && progress <= 0.33) {
                    loadingText.setText(".  ");
                } else if (progress > 0.33 && progress < 0.66) {
                    loadingText.setText(".. ");
                } else {
                    loadingText.setText("...");
                }
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.start();
    }

    /**
     * Removing the update listener lets the next showLoading register a fresh one, and cancel
     * stops the infinite repeat.
     */
    private void hideLoading() {
        valueAnimator.removeAllListeners();
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.cancel();

        loadingLayout.setVisibility(GONE);
        isLoadingShowing = false;
    }

    /**
     * Each call replaces the reload button's click listener.
     */
    public void showErrorAndSetReloadListener(OnClickListener onClickListener) {
        hideLoading();
        errorLayout.setVisibility(VISIBLE);
        reloadLayout.setOnClickListener(onClickListener);
    }

    private void hideError() {
        errorLayout.setVisibility(GONE);
    }

    public void setOnTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        mPhotoView.setOnDoubleTapListener(onDoubleTapListener);
    }

    /**
     * Field initializers run after super() but before the constructor body, so the showLoading
     * call made from initialize sees false.
     */
    private boolean isLoadingShowing = false;

}
