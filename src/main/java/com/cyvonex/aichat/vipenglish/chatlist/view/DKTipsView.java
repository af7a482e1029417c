/*
 * Shows a tip bubble and picks one of two decoration images depending on whether the text wraps.
 * setData sets the text, estimates the width available to it, counts the resulting lines through
 * TextLayoutUtils and shows the high image for multi-line text or the low image otherwise.
 * Construction must finish before setData, since the child views are looked up in init.
 */
package com.cyvonex.aichat.vipenglish.chatlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.TextLayoutUtils;

@Instrumented
public class DKTipsView extends ConstraintLayout {

    private View mContentParent;
    private TextView mContentTv;
    private View mImgHigh;
    private View mImgLow;

    private Context mContext;

    public DKTipsView(@NonNull Context context) {
        this(context, null);
    }

    public DKTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DKTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.ai_chat_base_tips_view, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.ai_chat_base_tips_view, this, true);
        }

        mContentParent = findViewById(R.id.ai_exam_tips_content_parent);
        mContentTv = findViewById(R.id.ai_exam_tips_content);
        mImgHigh = findViewById(R.id.ai_chat_tips_img_high);
        mImgLow = findViewById(R.id.ai_chat_tips_img_low);
    }

    public void setData(CharSequence text) {
        mContentTv.setText(text);

        // The width is taken as 82% of the screen instead of being measured, so this works before
        // layout. For example, a 1080px screen gives 885.6, and 24px padding on each side leaves
        // 837.6, which is truncated to 837.
        double width = 0.82 * DensityUtils.getScreenWidth(mContext);
        double availWidth = width - mContentParent.getPaddingStart() - mContentParent.getPaddingEnd();

        int lineCount = TextLayoutUtils.getLineCount(mContentTv, (int) availWidth);
        // One line selects the low image; two or more select the high one. Exactly one of the two
        // is visible after each call.
        boolean isHighTips = lineCount > 1;

        mImgHigh.setVisibility(isHighTips ? VISIBLE : GONE);
        mImgLow.setVisibility(isHighTips ? GONE : VISIBLE);
    }
}
