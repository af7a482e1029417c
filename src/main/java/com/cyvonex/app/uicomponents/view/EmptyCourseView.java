/*
 * Shows a placeholder built from an inflated layout, with an image whose background plays as a
 * frame animation and a subtitle that can be replaced. Every constructor runs init, which keeps
 * references to the subtitle and image views. The animation starts when the view attaches to a
 * window and stops when it detaches, so it runs only while the view is on screen.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.uicomponents.R;

@Instrumented
public class EmptyCourseView extends FrameLayout {
    private ImageView mErrorViewImg;
    private TextView subTitle;
    /**
     * Taken from the image's background in init, so that background must be an AnimationDrawable.
     * If the image has no background this stays null, and the attach and detach hooks skip it.
     */
    private AnimationDrawable animationDrawable;

    public EmptyCourseView(@NonNull Context context) {
        super(context);
        init();
    }

    public EmptyCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        XMLParseInstrumentation.inflate(inflater, R.layout.lib_ui_components_nocourse_view, this, true);
        subTitle = findViewById(R.id.sub_title);
        mErrorViewImg = findViewById(R.id.img_error);
        animationDrawable = (AnimationDrawable) mErrorViewImg.getBackground();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }


    /**
     * A null or empty string is ignored, so the subtitle keeps its current text, which starts as
     * the layout's own.
     */
    public void setSubTitle(String content) {
        if (!TextUtils.isEmpty(content)) {
            subTitle.setText(content);
        }
    }
}
