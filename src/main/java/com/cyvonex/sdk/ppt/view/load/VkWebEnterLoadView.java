/*
 * Loading overlay that plays a looping Lottie animation above a tips text, both inflated from a
 * layout into this view. showEnterLoading makes the overlay visible and starts the animation if it
 * is idle. hiddenEnterLoading stops the animation and hides the view. On detach the animation is
 * stopped, its listeners are dropped and the tips text is emptied. setContainerType moves the
 * animation down by a margin that depends on the container.
 */
package com.cyvonex.sdk.ppt.view.load;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.sdk.ppt.R;

import com.melderio.cyvonex.engine.utils.DensityUtils;

@Instrumented
public class VkWebEnterLoadView extends RelativeLayout implements VkIWebEnterLoadView {

    private LottieAnimationView mLottieLoading;
    private TextView mTvLoadTips;
    /**
     * Kept for the inflater and for the dp-to-px conversion in setContainerType.
     */
    private Context context;


    public VkWebEnterLoadView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VkWebEnterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VkWebEnterLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    public void initialize() {

    }

    private void init() {
        // Inflated with this view as root, so the children looked up next exist as soon as any
        // constructor returns.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_web_ppt_loading_layout, this);
        mTvLoadTips = (TextView) findViewById(R.id.tv_loading_tips);
        mLottieLoading = (LottieAnimationView) findViewById(R.id.lottie_view_loading);
        initDionAnim();
    }

    private void initDionAnim() {
        //设置播放次数。小于0为循环播放
         mLottieLoading.setRepeatMode(ValueAnimator.REVERSE);
         mLottieLoading.setRepeatCount(ValueAnimator.INFINITE);
        //设置json动画的图片路径
         mLottieLoading.setImageAssetsFolder("vk_web_ppt_lottie_loader");
       //设置json动画路径
         mLottieLoading.setAnimation("vk_web_ppt_lottie_loader.json");
    }

    @Override
    public void hiddenEnterLoading() {
        // Cancelling before hiding keeps the endless animation from running while the view is
        // invisible.
        if(mLottieLoading!=null)mLottieLoading.cancelAnimation();
       setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        if(mLottieLoading!=null){
            mLottieLoading.cancelAnimation();
            mLottieLoading.clearAnimation();
            mLottieLoading.removeAllAnimatorListeners();
            mLottieLoading.removeAllUpdateListeners();
            mLottieLoading.removeAllLottieOnCompositionLoadedListener();
        }
        if(mTvLoadTips!=null)mTvLoadTips.setText("");
        super.onDetachedFromWindow();
    }

    /**
     * containerType "1" gives a 147 dp top margin and any other value gives 260 dp. The cast
     * requires the animation's layout params to be LinearLayout params, and a null argument
     * throws.
     */
    public void setContainerType(String containerType) {
        LinearLayout.LayoutParams lottieParams = (LinearLayout.LayoutParams) mLottieLoading.getLayoutParams();
        lottieParams.topMargin = DensityUtils.dpToPx(context, containerType.equals("1") ? 147f : 260f);
        mLottieLoading.setLayoutParams(lottieParams);
    }

    @Override
    public void showEnterLoading() {
        setVisibility(VISIBLE);
        // The isAnimating check stops repeated calls from calling playAnimation again while the
        // animation is running.
        if (mLottieLoading != null && !mLottieLoading.isAnimating()) mLottieLoading.playAnimation();
    }

}
