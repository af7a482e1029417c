/*
 * Placeholder layout for empty, failed or offline states: an icon, a title and an optional button.
 * It is configured from XML attributes, from a builder, or at runtime through the show methods.
 * Each show method picks a default message and a fixed drawable, then calls setView, which sets
 * the text and shows the button only when a listener is given.
 */
package com.cyvonex.study.baseelement.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.study.baseelement.R;

import unnamed.OnViewClickListener;

/**
 * 空数据页面
 */
@Instrumented
public class EmptyView extends LinearLayout {

    public Button mBtn;
    public TextView mTitle;
    public View mEmptyImg;
    public Context mContext;

    public EmptyView(Context context) {
        // Every XML-style constructor chains to the three-argument one, so all of them end in
        // initView.
        this(context, (AttributeSet) null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The builder path calls super(context) directly and skips attribute parsing. It passes the
     * builder's values straight to init.
     */
    public EmptyView(Context context, BaseEmptyViewBuilder builder) {
        super(context);
        mContext = context;
        init(builder.emptyIconRes, builder.title, builder.btnDes, builder.emptyOnclick);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, 0);
        String btnDes = typedArray.getString(R.styleable.EmptyView_baseempty_btn_text);
        String title = typedArray.getString(R.styleable.EmptyView_baseempty_title);
        // A missing src attribute yields 0, and init then passes 0 to setBackgroundResource, which
        // removes the icon background.
        int emptyIconRes = typedArray.getResourceId(R.styleable.EmptyView_baseempty_src, 0);
        // The TypedArray is recycled once the three values are copied out, before init runs.
        typedArray.recycle();
        init(emptyIconRes, title, btnDes, null);
    }

    public Button getButton() {
        return mBtn;
    }

    public void init(int emptyIconRes, String title, String btnDes, OnClickListener emptyOnclick) {
        // The layout is inflated into this view as its parent, so the child lookups below search
        // this view's own children.
        XMLParseInstrumentation.inflate(mContext, R.layout.base_widget_empty_view, this);
        mBtn = findViewById(R.id.empty_btn);
        mBtn.setOnClickListener(emptyOnclick);
        // A null or empty button text hides the button, even when a click listener was set on it
        // above.
        if(TextUtils.isEmpty(btnDes)) {
            mBtn.setVisibility(GONE);
        } else {
            mBtn.setVisibility(VISIBLE);
            mBtn.setText(btnDes);
        }
        mTitle = findViewById(R.id.empty_title);
        mTitle.setText(title);
        mEmptyImg = findViewById(R.id.empty_icon);
        mEmptyImg.setBackgroundResource(emptyIconRes);
    }

    // 缺省图和文字描述自定义
    public void setEmptyImg(@DrawableRes int imgRes) {
        mEmptyImg.setBackgroundResource(imgRes);
    }

    public void setOnclickListener(OnClickListener emptyOnclick) {
        mBtn.setOnClickListener(emptyOnclick);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showDataError(final OnClickListener onClickListener) {
        showDataError(null, onClickListener);
    }

    /**
     * 数据出错
     */
    public void showDataError(String msg, final OnClickListener onClickListener) {
        // A null msg falls back to the string resource. An empty string is kept and shows no
        // title.
        if (msg == null) {
            msg = getContext().getString(R.string.base_empty_data_error);
        }
        // The error icon is set before setView, which changes only the text, the listener and the
        // button visibility.
        mEmptyImg.setBackgroundResource(R.drawable.empty_data_error);
        this.setView(msg, onClickListener);
    }

    public void showDataNull(OnClickListener onClickListener) {
        showDataNull(null, onClickListener);
    }

    /**
     * 数据为空
     */
    public void showDataNull(String msg, final OnClickListener listener) {
        if (msg == null) {
            msg = getContext().getString(R.string.base_empty_content_null);
        }
        mEmptyImg.setBackgroundResource(R.drawable.empty_data_null);
        this.setView(msg, listener);
    }

    public void showNetError(final OnClickListener onClickListener) {
        showNetError(null, onClickListener);
    }

    /**
     * 网络出错
     */
    public void showNetError(String msg, final OnClickListener onClickListener) {
        if (msg == null) {
            msg = getContext().getString(R.string.base_empty_net_error);
        }
        mEmptyImg.setBackgroundResource(R.drawable.empty_net_error);
        this.setView(msg, onClickListener);
    }

    private void setView(String msg, final OnClickListener onClickListener) {
        mTitle.setText(msg);

        // The wrapper checks for null itself, so a null listener leaves a clickable but inert
        // button. The check below hides that button anyway.
        mBtn.setOnClickListener(new OnViewClickListener() {
            @Override
            public void click(View view) {
                if(onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });

        // Button visibility follows only the listener, not any text. With a null listener, for
        // example, the button is GONE.
        if (onClickListener == null) {
            mBtn.setVisibility(GONE);
        } else {
            mBtn.setVisibility(VISIBLE);
        }
    }



}
