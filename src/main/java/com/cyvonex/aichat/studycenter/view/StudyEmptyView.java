/*
 * Shows an empty-state panel of an image, a title and an optional button, with three presets: data
 * error, no data and network error. Construction inflates the layout and fills it through init,
 * either blank or from an EmptyViewConfig. The show methods then swap the image, the title and the
 * button listener. Each preset image is loaded on first use and cached, and setters can replace
 * any of them. A button background given to setBtnBackGround is applied only when a show method
 * runs.
 */
package com.cyvonex.aichat.studycenter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.EmptyViewConfig;

/**
 * 空态 view
 *
 */
@Instrumented
public class StudyEmptyView extends LinearLayout {
    /**
     * Cached preset images. A null entry means the default drawable is loaded on next use.
     */
    private Drawable errorDataImage;
    private Drawable emptyDataImage;
    private Drawable netErrorImage;
    /**
     * Applied to the button by each show method, not at once. While it is null, the layout's
     * background stays.
     */
    private Drawable buttonDrawable;

    public TextView mTitle;
    public Button mBtn;
    public View mEmptyImg;
    public Context mContext;

    /**
     * 初始化布局和监听器。
     *
     * @param context            上下文环境
     * @param emptyImageRes      空图像的资源ID
     * @param title              标题文本
     * @param btnText            按钮文本
     * @param btnClickListener   按钮点击监听器
     */
    public void init(Context context, int emptyImageRes, String title, String btnText, OnClickListener btnClickListener) {
        // mContext is what the lazy image getters load drawables with.
        this.mContext = context;
        XMLParseInstrumentation.inflate(context, R.layout.ai_study_base_widget_empty_view, this);

        mBtn = findViewById(com.cyvonex.vipenglish.aichat.R.id.empty_btn);
        // The listener is attached even when the button ends up hidden. A null listener leaves no
        // handler.
        mBtn.setOnClickListener(btnClickListener);

        // A null or empty btnText hides the button.
        if (TextUtils.isEmpty(btnText)) {
            mBtn.setVisibility(View.GONE);
        } else {
            mBtn.setVisibility(View.VISIBLE);
            mBtn.setText(btnText);
        }

        mTitle = findViewById(com.cyvonex.vipenglish.aichat.R.id.empty_title);
        mTitle.setText(title);
        mEmptyImg = findViewById(com.cyvonex.vipenglish.aichat.R.id.empty_icon);
        // A resource id of 0, as the XML constructors pass, removes any background.
        mEmptyImg.setBackgroundResource(emptyImageRes);
    }

    public StudyEmptyView(Context context) {
        // Chains to the three-argument constructor, which calls init with blank values.
        this(context, (AttributeSet) null);
    }

    public StudyEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StudyEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views built from XML start blank: no image, an empty title and a hidden button.
        init(context, 0, "", "", null);
    }

    public StudyEmptyView(Context context, EmptyViewConfig config) {
        super(context);
        // config must be non-null, since its fields are read directly.
        init(context, config.emptyImageRes, config.title, config.btnText, config.btnClickListener);
    }

    public void setEmptyImg(int drawableId) {
        // Uses setBackgroundResource like init, while the show methods use setBackground.
        // Whichever runs last decides the image.
        mEmptyImg.setBackgroundResource(drawableId);
    }

    private Drawable getDataErrorImage() {
        // Loaded once and then reused by every later showDataError.
        if (null == errorDataImage) {
            errorDataImage = AppCompatResources.getDrawable(mContext, R.drawable.ai_study_empty_data_error);
        }
        return errorDataImage;
    }

    private Drawable getEmptyDataImage() {
        if (null == emptyDataImage) {
            emptyDataImage = AppCompatResources.getDrawable(mContext, R.drawable.ai_study_empty_data_null);
        }
        return emptyDataImage;
    }

    private Drawable getNetErrorImage() {
        if (null == netErrorImage) {
            netErrorImage = AppCompatResources.getDrawable(mContext, R.drawable.ai_study_empty_net_error);
        }
        return netErrorImage;
    }

    public void setDataErroImage(Drawable errorImage) {
        // Later show calls use this drawable instead of the default. Passing null brings back lazy
        // loading of the default.
        this.errorDataImage = errorImage;
    }

    public void setDataEmptyImage(Drawable emptyImage) {
        this.emptyDataImage = emptyImage;
    }

    public void setNetErroImage(Drawable netErrorImage) {
        this.netErrorImage = netErrorImage;
    }

    public void setBtnBackGround(Drawable drawable){
        this.buttonDrawable = drawable;
    }
    public void showDataError(OnClickListener listener) {
        // A null title selects the default string for this mode.
        showDataError(null,listener);
    }

    public void showDataError(String title,OnClickListener listener) {
        String error = title;
        // Only null selects the default. An empty string is shown as an empty title.
        if (null == error) {
            error = getContext().getString(R.string.ai_study_base_empty_data_error);
        }
        mEmptyImg.setBackground(getDataErrorImage());
        if (null != buttonDrawable){
            mBtn.setBackground(buttonDrawable);
        }
        setView(error, listener);
    }

    public void showDataNull(OnClickListener listener) {
        showDataNull(null,listener);
    }

    public void showDataNull(String title,OnClickListener listener) {
        String error = title;
        if (null == error) {
            error = getContext().getString(R.string.ai_study_base_empty_content_null);
        }
        mEmptyImg.setBackground(getEmptyDataImage());
        if (null != buttonDrawable){
            mBtn.setBackground(buttonDrawable);
        }
        setView(error, listener);
    }

    public void showNetError(OnClickListener listener) {
        showNetError(null,listener);
    }

    public void showNetError(String title,OnClickListener listener) {
        String error = title;
        if (null == error) {
            error = getContext().getString(R.string.ai_study_base_empty_net_error);
        }
        mEmptyImg.setBackground(getNetErrorImage());
        if (null != buttonDrawable){
            mBtn.setBackground(buttonDrawable);
        }
        setView(error, listener);
    }


    /**
     * Wraps the listener so every click is tracked. The null check still matters, because the
     * wrapper is set even when the button is about to be hidden.
     */
    private void setView(String error, OnClickListener listener) {
        mTitle.setText(error);
        mBtn.setOnClickListener(v -> {
            if (null != listener) {
                listener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The button's visibility follows the listener: hidden when null, shown otherwise.
        if (null == listener) {
            mBtn.setVisibility(GONE);
        } else {
            mBtn.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnclickListener(OnClickListener listener) {
        // Replaces the handler directly, without setView's analytics wrapper and without changing
        // visibility.
        mBtn.setOnClickListener(listener);
    }

    public Button getButton() {
        return mBtn;
    }
}
