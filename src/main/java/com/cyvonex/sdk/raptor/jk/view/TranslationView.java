/*
 * An overlay container holding a sized content panel that slides in from the left or right edge.
 * The constructor inflates the container and the panel, both hidden. setSize sizes the panel,
 * computes its start and end X offsets and installs slide-in and slide-out animators as a
 * LayoutTransition on the container, so it must run before show for the slide to use those
 * offsets. show makes both visible, a tap on the container hides the panel, and the end of the
 * slide-out hides the container and notifies the dismiss listener.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.raptor.R;
import com.melderio.cyvonex.engine.utils.DensityUtils;

@Instrumented
public class TranslationView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout viewParent;
    private RelativeLayout view;
    private int mWidth;
    private int mHeight;
    private Context context;
    private int startX;
    private int endX;
    /**
     * Optional; called only when the slide-out animation ends.
     */
    private DisMissListener mDisMissListener;

    public TranslationView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TranslationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TranslationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.jk_translation_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.jk_translation_layout, this);
        }
        viewParent = (RelativeLayout) findViewById(R.id.view_parent);
        // Both views start GONE, so nothing is drawn or receives touches until show is called.
        viewParent.setVisibility(View.GONE);
        viewParent.setOnClickListener(this);
        view = (RelativeLayout) findViewById(R.id.view);
        view.setVisibility(View.GONE);
    }

    /**
     * Uses startX and endX as they are at call time, which is why setSize rebuilds the animators
     * each time it changes the offsets.
     */
    private void setAnimator() {
        ObjectAnimator animIn = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        // Each direction lasts 1000 ms on an ease-in-ease-out curve.
        animIn.setDuration(1000);
        animIn.setInterpolator(new AccelerateDecelerateInterpolator());
        animIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                viewParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator animOut = ObjectAnimator.ofFloat(view, "translationX", endX, startX);
        animOut.setDuration(1000);
        animOut.setInterpolator(new AccelerateDecelerateInterpolator());
        animOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The container is hidden only after the panel has fully slid out, and the
                // listener runs after that.
                viewParent.setVisibility(View.GONE);
                if (mDisMissListener != null){
                    mDisMissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The transition is set on the container, so these animators play when a child of it
        // appears or disappears rather than being started directly.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, animIn);
        transition.setAnimator(LayoutTransition.DISAPPEARING, animOut);
        viewParent.setLayoutTransition(transition);
    }


    public boolean isShowing() {
        // True only when both the container and the panel are VISIBLE; after a tap hides the panel
        // it is false even while the container is still shown.
        return viewParent.getVisibility() == View.VISIBLE && view.getVisibility() == View.VISIBLE;
    }

    public void setSize(int width, int height, boolean isLeft) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        view.setLayoutParams(params);
        mWidth = width;
        mHeight = height;

        // On the left the panel moves from fully off screen to the left edge: width 760 gives
        // startX -760 and endX 0. On the right, with a screen width of 1080 and width 760, startX
        // is 1080 and endX is 320.
        if (isLeft){
            startX = -mWidth;
            endX = 0;
        }else {
            startX = DensityUtils.getScreenWidth(context);
            endX = DensityUtils.getScreenWidth(context) - mWidth;
        }

        setAnimator();
    }

    public void setDisMissListener(DisMissListener disMissListener){
        mDisMissListener = disMissListener;
    }

    public void setContentView(View content) {
        // The content fills the sized panel.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.addView(content, layoutParams);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, TranslationView.class);
        if (v.getId() == R.id.view_parent) {
            // Only the panel is hidden here; hiding the container and calling the dismiss listener
            // are left to the end of the slide-out animator.
            view.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void show() {
        viewParent.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    public interface DisMissListener{
        void onDismiss();
    }

}
