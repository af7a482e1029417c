/*
 * Builds a custom title bar from an inflated layout with a back view, a title, right-hand text and
 * two containers for extra views, and exposes setters for their text, color, visibility and click
 * handlers. Clicks on the back view, title and right text go to fixed internal listeners, which
 * forward to whichever caller listener is stored at that moment and then report the click to the
 * analytics helpers. A global layout listener keeps the title centered. It does this by giving the
 * title equal left and right margins, sized to the wider of the left and right side containers and
 * capped at half the bar width.
 */
package com.cyvonex.app.lib_photo_select.internal.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.lib_photo_select.R;

/**
 * 自制标题栏
 */
@Instrumented
public class BaseNavBar extends FrameLayout {

    private static final int BACK_BUTTON_ID = R.id.ll_back;
    private static final int RIGHT_BUTTON_ID = R.id.mEditText;
    private static final int BAR_RELAYOUT_ID = R.id.login_title_bar_layout;//整个标题栏的布局id
    private View mBackView;
    private TextView mTitleView;
    private RelativeLayout mCenterContainer, mBarContainer;
    /**
     * Caller-supplied handlers, any of which may be null; in that case a click is still tracked
     * but nothing else happens. They can be replaced at any time because the views keep the fixed
     * wrappers below.
     */
    private OnClickListener mOnBackClickListener, mTitleClickListener, mOnRightTextClickListener;
    private TextView mRightTextView;
    private RelativeLayout mRightExtraContainer;
    private View mLeftContainer, mRightContainer;

    public BaseNavBar(Context context) {
        super(context);
        initView(context);
    }

    public BaseNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Registered once on the back view in initView. Because mOnBackClickListener is read at click
     * time, setOnBackClickListener takes effect without touching the view; the enter and end calls
     * bracket both the forwarded click and the tracking call.
     */
    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, BaseNavBar.class);
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Public, unlike the other two wrappers, but it behaves the same way: it forwards to
     * mTitleClickListener only when one is set.
     */
    public OnClickListener titleClickListener = new OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, BaseNavBar.class);
            if (mTitleClickListener != null) {
                mTitleClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    private OnClickListener rightTextClickListener = new OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, BaseNavBar.class);
            if (mOnRightTextClickListener != null) {
                mOnRightTextClickListener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Fires after every layout pass of the tree, so the title margins follow any change in the
     * side containers' widths, such as right text being set or hidden.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            changeTitleLocation();
        }
    };

    /**
     * Example: a 120 px left container, a 200 px right container and a 300 px wide bar give max
     * 200, capped to 150, so the title gets 150 px on both sides and stays centered. The cap keeps
     * the two margins from together exceeding the bar width.
     */
    private void changeTitleLocation() {
        int width = Math.max(mLeftContainer.getWidth(), mRightContainer.getWidth());
        width =  Math.min(width, getWidth() / 2);
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mTitleView.getLayoutParams();
        // Both margins are always set together, so checking the left one is enough. The early
        // return matters because requestLayout starts another layout pass, which fires
        // onGlobalLayout again; without it the bar would keep relayouting.
        if(lp.leftMargin == width) {
            return;
        }
        lp.leftMargin = width;
        lp.rightMargin = width;
        mTitleView.requestLayout();
    }

    /**
     * Must run before any setter, since every setter dereferences a view found here. If an id is
     * missing from the title bar layout, findViewById returns null and the first listener
     * registration or setter call on that view throws.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.lib_photo_select_layout_title_bar, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.lib_photo_select_layout_title_bar, this);
        }
        mBarContainer = findViewById(BAR_RELAYOUT_ID);
        mBackView = findViewById(BACK_BUTTON_ID);
        mBackView.setOnClickListener(backClickListener);
        mTitleView = findViewById(R.id.mTitleText);
        mTitleView.setOnClickListener(titleClickListener);
        mCenterContainer = findViewById(R.id.title_bar_center_container);
        mRightTextView = findViewById(RIGHT_BUTTON_ID);
        mRightExtraContainer = findViewById(R.id.title_bar_right_container);
        mLeftContainer = findViewById(R.id.left_container);
        mRightContainer = findViewById(R.id.right_container);
        mRightTextView.setOnClickListener(rightTextClickListener);
        // The listener is added here, removed when the bar leaves its window and added again
        // when it is attached.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration, since initView already added the
        // listener and the bar can be attached more than once; a duplicate would run
        // changeTitleLocation twice per pass.
        getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the superclass detach, so the listener is not left on the tree after the
        // bar leaves it.
        getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        super.onDetachedFromWindow();
    }

    public void setBackVisibility(int visibility) {
        mBackView.setVisibility(visibility);
    }

    public void setBarContainerColor(int color) {
        mBarContainer.setBackgroundColor(color);
    }

    /**
     * Fixed opaque color in ARGB hex form, as a preset alternative to passing a color to
     * setBarContainerColor.
     */
    public void setBarContainerGray() {
        mBarContainer.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
    }

    public void setCenterContainerVisibility(int visibility) {
        mCenterContainer.setVisibility(visibility);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mOnBackClickListener = listener;
    }

    public void setOnRightTextClickListener(OnClickListener listener) {
        mOnRightTextClickListener = listener;
    }

    /**
     * Affects only the extra right container; the right text view has its own
     * setRightTextVisibility.
     */
    public void setRightContainerVisibility(int visibility) {
        mRightExtraContainer.setVisibility(visibility);
    }

    /**
     * Takes a string resource id; the String overload further down sets literal text.
     */
    public void setRightText(int textId) {
        mRightTextView.setText(textId);
    }

    public void setRightTextColor(int color) {
        mRightTextView.setTextColor(color);
    }

    public void setRightTextVisibility(int visibility) {
        mRightTextView.setVisibility(visibility);
    }

    public void setTitle(int textId) {
        mTitleView.setText(textId);
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        mTitleClickListener = listener;
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    /**
     * Clears the container first, so after this call it holds only the view passed here, sized to
     * its content.
     */
    public void setViewToCenterContainer(View view) {
        mCenterContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCenterContainer.addView(view, lp);
    }

    /**
     * Same replace rule as the center container. A null lp falls back to wrap-content on both
     * axes; otherwise the caller's params are used as given.
     */
    public void setViewToRightContainer(View view, RelativeLayout.LayoutParams lp) {
        mRightExtraContainer.removeAllViews();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mRightExtraContainer.addView(view, lp);
    }

    public void setRightText(String text) {
        mRightTextView.setText(text);
    }

    public void setTitle(String text) {
        mTitleView.setText(text);
    }

}
