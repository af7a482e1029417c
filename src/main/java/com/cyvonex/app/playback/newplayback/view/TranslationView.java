/*
 * Slides a panel in from the left or right screen edge over a backdrop, and slides it back out
 * when the backdrop is tapped. The panel is the child `view` inside `viewParent`. setSize computes
 * the panel's start and end offsets and installs a LayoutTransition on viewParent, whose animators
 * run whenever the panel's visibility changes. setSize therefore has to be called before show.
 * show then plays the slide-in, and a backdrop tap plays the slide-out, which hides the backdrop
 * and calls the DisMissListener.
 */
package com.cyvonex.app.playback.newplayback.view;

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
import com.cyvonex.app.playback.R;

import com.melderio.cyvonex.engine.utils.DensityUtils;

@Instrumented
public class TranslationView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout viewParent, view;
    /**
     * Horizontal translations in pixels: the panel moves from startX to endX on the way in and
     * back again on the way out.
     */
    private int startX, endX;
    private int mWidth, mHeight;
    private Context context;
    private TranslationView.DisMissListener mDisMissListener;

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

    /**
     * Both views start hidden, so nothing appears until show is called; only the backdrop gets
     * this class as its click listener.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflation is routed through the monitoring agent
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.m_playback_translation_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.m_playback_translation_layout, this);
        }
        viewParent = findViewById(R.id.view_parent);
        viewParent.setVisibility(GONE);
        viewParent.setOnClickListener(this);
        view = findViewById(R.id.view);
        view.setVisibility(GONE);
    }

    private void setAnimator() {
        // Slide-in animator, run by the layout transition when the panel appears; over 1000 ms it
        // eases translationX from startX to endX.
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(view, "translationX", new float[]{startX, endX});
        inAnimator.setDuration(1000);
        inAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        inAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                viewParent.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view, "translationX", new float[]{endX, startX});
        outAnimator.setDuration(1000);
        outAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        outAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the 1000 ms slide-out completes, so the backdrop stays visible
                // while the panel moves away; onDismiss is never called unless setSize has
                // installed this animator.
                viewParent.setVisibility(GONE);
                if (null != mDisMissListener) {
                    mDisMissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        // Each setSize call replaces the previous transition with one built from the new offsets.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, inAnimator);
        transition.setAnimator(LayoutTransition.DISAPPEARING, outAnimator);
        viewParent.setLayoutTransition(transition);
    }

    /**
     * True only while both views are visible; once the backdrop is tapped the panel is GONE, so
     * this returns false during the slide-out even though the backdrop still shows.
     */
    public boolean isShowing() {
        if (viewParent.getVisibility() == VISIBLE && view.getVisibility() == VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, TranslationView.class);
        // Hiding only the panel, not the backdrop, is what triggers the disappearing animation;
        // the backdrop is hidden later by that animator's end listener.
        if (v.getId() == R.id.view_parent) {
            view.setVisibility(GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Each call adds another child that fills the panel; earlier content is not removed.
     */
    public void setContentView(View contentView) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.addView(contentView, layoutParams);
    }

    public void setDisMissListener(TranslationView.DisMissListener disMissListener) {
        this.mDisMissListener = disMissListener;
    }

    public void setSize(int width, int height, boolean isLeft) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        mWidth = width;
        mHeight = height;
        if (isLeft) {
            // Left edge example: a width of 300 gives startX -300 and endX 0, so the panel starts
            // fully off screen and ends at the left edge.
            startX = -mWidth;
            endX = 0;
        } else {
            // Right edge example: a screen width of 1080 and a width of 300 give startX 1080 and
            // endX 780, so the panel slides in from beyond the right edge.
            startX = DensityUtils.getScreenWidth(context);
            endX = DensityUtils.getScreenWidth(context) - mWidth;
        }
        setAnimator();
    }

    /**
     * The panel turning VISIBLE inside viewParent is what starts the slide-in transition.
     */
    public void show() {
        viewParent.setVisibility(VISIBLE);
        view.setVisibility(VISIBLE);
    }

    /**
     * Notified at the end of each completed slide-out, after the backdrop has been hidden.
     */
    public interface DisMissListener {
        public void onDismiss();
    }
}
