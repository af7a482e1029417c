/*
 * Displays a tab header that inflates a layout holding a title text and a selection marker view.
 * All three constructors run init, so both child views exist before setSelected or setTitle can
 * touch them. setSelected restyles the title and shows or hides the marker, and setTitle only
 * changes the text.
 */
package com.cyvonex.vipenglish.shen.widget.class_list;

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
import com.cyvonex.vipenglish.shen.R;

@Instrumented
public class TopTabView extends FrameLayout {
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

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.shen_class_list_top_view, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.shen_class_list_top_view, this, true);
        }
        // setSelected and setTitle dereference these two views directly, so the inflated layout
        // must contain txt_title and view_selected.
        mTitleView = findViewById(R.id.txt_title);
        mSelectedTagView = findViewById(R.id.view_selected);
    }

    @Override
    public void setSelected(boolean selected) {
        // Both states keep the same 18dp size; only the color, the weight, the bottom padding and
        // the marker change.
        if (selected) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mTitleView.setTextColor(Color.parseColor("#333333"));
            mTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mTitleView.setPadding(0, 0, 0, 0);
            mSelectedTagView.setVisibility(VISIBLE);
        } else {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mTitleView.setTextColor(Color.parseColor("#999999"));
            mTitleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            // Unselected titles get 1.5dp of bottom padding, converted through DensityUtils, so
            // the two states sit at slightly different heights.
            mTitleView.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 1.5F));
            // INVISIBLE rather than GONE keeps the marker's space, so the tab's size stays the
            // same when selection changes.
            mSelectedTagView.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

}
