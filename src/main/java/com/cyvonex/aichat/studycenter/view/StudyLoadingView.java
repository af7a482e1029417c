/*
 * Shows a looping Lottie loading animation with an optional message below it. Every constructor
 * inflates the layout and starts the animation right away, so it plays from creation until cancel
 * is called. setMsg hides the message when it is empty.
 */
package com.cyvonex.aichat.studycenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.AppContextHolder;

/**
 * 加载中 view
 *
 */
@Instrumented
public class StudyLoadingView extends FrameLayout {
    private String msg;
    private Context context;
    private LottieAnimationView baseLottieView;
    private TextView baseProgressMsg;

    public StudyLoadingView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StudyLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StudyLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    // 初始化方法：加载布局并循环播放加载动画
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        int id = R.layout.ai_study_view_loading;
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(id, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, id, this);
        }

        baseLottieView = findViewById(R.id.lav_base_loading);
        baseProgressMsg = findViewById(R.id.tv_base_loading);

        // Fixed at 175dp square, converted with the application context from AppContextHolder.
        // This runs during construction, before the first layout pass, so editing the params in
        // place is enough.
        baseLottieView.getLayoutParams().width = DensityUtils.dp2px(AppContextHolder.getContext(), 175);
        baseLottieView.getLayoutParams().height = DensityUtils.dp2px(AppContextHolder.getContext(), 175);

        // Image layers referenced by the animation JSON are looked up in this assets folder, so it
        // is set alongside the animation.
        baseLottieView.setImageAssetsFolder("study_loading_images");
        baseLottieView.setAnimation("ai_study_base_loading.json");
        // Repeats without end, so only cancel stops it.
        baseLottieView.setRepeatCount(LottieDrawable.INFINITE);
        baseLottieView.playAnimation();
    }

    public void cancel() {
        // No method here restarts the animation after cancel.
        if (baseLottieView != null) {
            baseLottieView.cancelAnimation();
        }
    }

    public void setMsg(String msg) {
        // A null or empty message hides the text view instead of showing a blank line.
        if (TextUtils.isEmpty(msg)) {
            baseProgressMsg.setVisibility(View.GONE);
        } else {
            baseProgressMsg.setVisibility(View.VISIBLE);
            baseProgressMsg.setText(msg);
        }
    }
}
