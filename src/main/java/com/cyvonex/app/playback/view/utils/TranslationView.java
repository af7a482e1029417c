/*
 * A RelativeLayout that shows caller-supplied content in an inner panel, which slides in
 * horizontally from the right screen edge over an outer parent. setSize must run before show,
 * since it sizes the panel, stores the widths and installs a LayoutTransition on the parent whose
 * appearing animator slides the panel in and whose disappearing animator slides it out. show makes
 * parent and panel visible. dismiss, or a click on the parent, hides only the panel, and the end
 * of the slide-out hides the parent and notifies the DisMissListener.
 */
package com.cyvonex.app.playback.view.utils;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;

@Instrumented
public class TranslationView extends RelativeLayout implements View.OnClickListener{
    private Context context;
    private RelativeLayout viewParent;
    private RelativeLayout view;

    private DisMissListener mDisMissListener;

    /**
     * Written only by setSize; the slide animators read mWidth and screenWidth.
     */
    private int mWidth;
    private int mHeight;
    private int screenWidth;
    private int screenHeight;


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

    public TranslationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Parent and panel both start GONE, so nothing shows until show; clicks on the parent go to
     * this view's onClick.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly under this view.
        XMLParseInstrumentation.inflate(inflater,R.layout.m_playback_translation_layout, this);
        viewParent= findViewById(R.id.view_parent);
        viewParent.setVisibility(GONE);
        viewParent.setOnClickListener(this);
        view= findViewById(R.id.view);
        view.setVisibility(GONE);
    }

    /**
     * Example: with screenWidth 1080 and mWidth 400, the panel moves over one second from
     * translationX 1080 to 680 and back, measured from its laid-out position.
     */
    private void setAnimator() {
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(view, "translationX", screenWidth, screenWidth - mWidth);
        inAnimator.setDuration(1000);
        inAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        inAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Makes the parent visible as the slide-in begins, so the panel never animates
                // inside a hidden parent.
                viewParent.setVisibility(VISIBLE);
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

        // Reverse of inAnimator; its end hides the parent and fires the dismiss callback, so
        // dismissal completes only after this one-second run.
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view, "translationX", screenWidth - mWidth, screenWidth);
        outAnimator.setDuration(1000);
        outAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        outAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewParent.setVisibility(GONE);
                if (mDisMissListener != null) {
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

        // The new transition replaces the previous one, so calling setSize again rebuilds both
        // animators with the new widths.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, inAnimator);
        transition.setAnimator(LayoutTransition.DISAPPEARING, outAnimator);
        viewParent.setLayoutTransition(transition);
    }

    /**
     * Takes the panel size in pixels plus the screen size; if show runs before this, the parent
     * has no transition and the panel appears without sliding.
     */
    public void setSize(int width, int height, int screenWidth, int screenHeight) {
        RelativeLayout.LayoutParams params = new LayoutParams(width, height);
        view.setLayoutParams(params);
        mWidth = width;
        mHeight = height;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        setAnimator();
    }

    /**
     * Parent first, then panel, so the panel turns VISIBLE inside an already visible parent that
     * carries the transition.
     */
    public void show() {
        viewParent.setVisibility(VISIBLE);
        view.setVisibility(VISIBLE);
    }

    /**
     * Hides only the panel; the parent stays visible until the slide-out ends, then it hides and
     * the listener fires.
     */
    public void dismiss() {
        view.setVisibility(GONE);
    }

    /**
     * Returns false as soon as dismiss runs, even while the slide-out is still playing.
     */
    public boolean isShowing() {
        return viewParent.getVisibility() == VISIBLE && view.getVisibility() == VISIBLE;
    }

    /**
     * Each call adds one more child sized to fill the panel; earlier children are not removed.
     */
    public void setContentView(View view){
        this.view.addView(view,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDisMissListener(DisMissListener listener) {
        mDisMissListener = listener;
    }

    /**
     * A tap on the parent that its children do not take closes the panel the same way dismiss
     * does; the surrounding calls report the click to the two analytics libraries.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, TranslationView.class);
        if (view.getId() == R.id.view_parent) {
            this.view.setVisibility(GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Called once per finished slide-out, after the parent has been set GONE.
     */
    public interface DisMissListener {
        void onDismiss();
    }
}
