/*
 * A tab header view that inflates a layout holding a title text and a selection marker, then
 * restyles both whenever its selected state is set. Callers give the label with setTitle and
 * switch state with setSelected. That method overrides View's setter and replaces the style for
 * either state, but it does not call the superclass, so isSelected() and state-based drawables are
 * not changed by it.
 */
package com.cyvonex.aichat.studycenter.ketpetchoose.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.vipenglish.aichat.R;

/**
 * 顶部 tab 标签view
 *
 */
@Instrumented
public class TopTabView extends FrameLayout {

    /**
     * Both views are looked up in init, which every constructor runs, so setSelected and setTitle
     * can rely on them being set.
     */
    private TextView mTitleView;
    private View mSelectedTagView;


    public TopTabView(@NonNull Context context) {
        super(context);
        init();
    }

    public TopTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout attached to this view, so its children become children of this
     * FrameLayout. Only after that can the two views be found by id.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int id = R.layout.ai_history_top_view;
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(id, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, id, this, true);
        }
        mTitleView = findViewById(R.id.txt_title);
        mSelectedTagView = findViewById(R.id.view_selected);
    }

    @Override
    public void setSelected(boolean selected) {
        // Both branches set 16dp text, so the states differ only in colour, weight, bottom padding
        // and marker visibility.
        if (selected) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTitleView.setTextColor(Color.parseColor("#1E293B"));
            mTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mTitleView.setPadding(0, 0, 0, 0);
            mSelectedTagView.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTitleView.setTextColor(Color.parseColor("#475569"));
            mTitleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            // Unselected titles get 1.5dp of bottom padding, converted to pixels. The selected
            // branch resets it to zero.
            mTitleView.setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 1.5f));
            // INVISIBLE rather than GONE keeps the marker's space in the layout, so the tab's
            // measured size does not depend on the state.
            mSelectedTagView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the text changes. The style stays whatever the last setSelected call applied, or the
     * layout's defaults if it was never called.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
