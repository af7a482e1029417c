/*
 * Loading indicator that inflates a layout with two images and runs a separate scale animation
 * from resources on each. startAnim and stopAnim start or clear both images together and record a
 * playing flag, which callers read through isAnimPlaying.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvonex.app.framework.R;

public class PullLoadingView extends FrameLayout {

    /**
     * Changed only by startAnim and stopAnim, so it does not follow the animations finishing by
     * themselves.
     */
    private boolean isAnimPlaying = false;

    private Animation mRedAnimation;

    private Animation mGreenAnimation;

    private ImageView mRedImage;

    private ImageView mGreenImage;

    private void setAnimPlaying(boolean animPlaying) {
        isAnimPlaying = animPlaying;
    }

    public boolean isAnimPlaying() {
        return isAnimPlaying;
    }

    public PullLoadingView(Context context) {
        super(context);
        // The layout must be inflated before the findViewById calls below, or both image fields
        // would be null and startAnim would throw.
        inflate(context, R.layout.lib_framework_layout_pull_loading,this);

        mRedAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_red);
        mGreenAnimation = AnimationUtils.loadAnimation(context,R.anim.lib_framework_refresh_scale_anim_green);

        mRedImage = findViewById(R.id.img_red);
        mGreenImage = findViewById(R.id.img_green);
    }

    public void startAnim() {
        mRedImage.startAnimation(mRedAnimation);
        mGreenImage.startAnimation(mGreenAnimation);
        setAnimPlaying(true);
    }

    public void stopAnim() {
        mRedImage.clearAnimation();
        mGreenImage.clearAnimation();
        setAnimPlaying(false);
    }
}
