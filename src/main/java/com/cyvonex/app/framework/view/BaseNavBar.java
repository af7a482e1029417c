/*
 * Title bar view that inflates its layout into itself and caches the child views, which the
 * setters then update directly. Back and right-text clicks go through fixed internal listeners
 * that call whichever listener was last set, if any, and then record the click; the close button
 * receives its listener directly. While attached, a global layout listener recomputes the title's
 * side margins after every layout, so the title stays centered without covering the left or right
 * containers.
 */
package com.cyvonex.app.framework.view;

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
import com.cyvonex.app.framework.R;

@Instrumented
public class BaseNavBar extends FrameLayout {

	private static final int BAR_RELAYOUT_ID = R.id.login_title_bar_layout;

	private static final int BACK_BUTTON_ID = R.id.ll_back;
	private static final int RIGHT_BUTTON_ID = R.id.mEditText;

    /**
     * Either may be null; the click is then only recorded, with no app action.
     */
    private View.OnClickListener mOnBackClickListener;
	private View.OnClickListener mOnRightTextClickListener;

	private View mBackView;
	private View mCloseBtn;
	private TextView mTitleView;
	private RelativeLayout mCenterContainer;
	private TextView mRightTextView;
	private RelativeLayout mRightExtraContainer;
	private RelativeLayout mBarContainer;
	private View mLeftContainer;
	private View mRightContainer;

	/**
	 * Both constructors run initView, so every cached child view exists before any setter can be
	 * called.
	 */
	public BaseNavBar(Context context) {
		super(context);
		initView(context);
	}

	public BaseNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setBackVisibility(int visibility) {
		mBackView.setVisibility(visibility);
	}
	public void setBarContainerColor(int color) {
		mBarContainer.setBackgroundColor(color);
	}
	public void setBarContainerGray(){
		mBarContainer.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
	}

	public void setCenterContainerVisibility(int visibility) {
		mCenterContainer.setVisibility(visibility);
	}

	public void setCloseVisibility(int visibility) {
		mCloseBtn.setVisibility(visibility);
	}

	public void setOnBackClickListener(View.OnClickListener listener) {
		mOnBackClickListener = listener;
	}

	public void setOnCloseClickListener(View.OnClickListener listener) {
		mCloseBtn.setOnClickListener(listener);
	}

	public void setOnRightTextClickListener(View.OnClickListener listener) {
		mOnRightTextClickListener = listener;
	}

	public void setRightContainerVisibility(int visibility) {
		mRightExtraContainer.setVisibility(visibility);
	}

	public void setRightText(int textId) {
		mRightTextView.setText(textId);
	}

	public void setRightTextVisibility(int visibility) {
		mRightTextView.setVisibility(visibility);
	}

	public void setTitle(int titleId) {
		mTitleView.setText(titleId);
	}

	public void setTitleVisibility(int visibility) {
		mTitleView.setVisibility(visibility);
	}

	/**
	 * Replaces any previous center view and sizes the new one to wrap its content.
	 */
	public void setViewToCenterContainer(View view) {
		mCenterContainer.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mCenterContainer.addView(view, lp);
	}

	public void setViewToRightContainer(View view, RelativeLayout.LayoutParams lp) {
		mRightExtraContainer.removeAllViews();
		// A null lp falls back to wrap-content in both directions.
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		mRightExtraContainer.addView(view, lp);
	}

	public void setRightText(String text){
		mRightTextView.setText(text);
	}

	public void setTitle(String title){
		mTitleView.setText(title);
	}

	/**
	 * Field initializers run after the superclass constructor and before the constructor body, so
	 * this listener already exists when initView attaches it to the back view.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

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

	private View.OnClickListener rightTextClickListener = new View.OnClickListener() {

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
	 * The inflated layout must contain every id looked up below, since the setters use these
	 * fields without null checks.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (!(inflater instanceof LayoutInflater)) {
			inflater.inflate(R.layout.lib_framework_layout_title_bar, this);
		} else {
			XMLParseInstrumentation.inflate(inflater, R.layout.lib_framework_layout_title_bar, this);
		}
		mBarContainer = findViewById(BAR_RELAYOUT_ID);

		mBackView = findViewById(BACK_BUTTON_ID);
		mBackView.setOnClickListener(backClickListener);

		mTitleView = findViewById(R.id.mTitleText);

		mCenterContainer = findViewById(R.id.title_bar_center_container);

		mRightTextView = findViewById(RIGHT_BUTTON_ID);
		mRightTextView.setOnClickListener(rightTextClickListener);

		mRightExtraContainer = findViewById(R.id.title_bar_right_container);

		mCloseBtn = findViewById(R.id.btn_close);
		mLeftContainer = findViewById(R.id.left_container);
		mRightContainer = findViewById(R.id.right_container);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Listener stays registered while the view is attached, re-centering the title after every
		// layout.
		getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removal mirrors the add in onAttachedToWindow, so the observer stops calling into the
		// bar once it is detached.
		getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
		super.onDetachedFromWindow();
	}

	/**
	 * 确保标题居中并且不会遮盖左右view
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			changeTitleLocation();
		}
	};

	private void changeTitleLocation() {
		// Both margins use the wider side container, so the title box stays symmetric and
		// therefore centered. Example: left 120 px, right 80 px and a 1080 px bar give min(120,
		// 540) = 120 on each side; a 200 px bar with a 150 px side gives min(150, 100) = 100.
		int maxLeft = Math.max(mLeftContainer.getWidth(), mRightContainer.getWidth());
		// 此处为了标题居中并且不会遮盖左右两侧view
		final int leftMargin = Math.min(maxLeft, getWidth() / 2);

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams();
		// requestLayout triggers another layout pass and another onGlobalLayout call, so returning
		// on an unchanged margin is what ends that cycle. Checking leftMargin alone is enough
		// because this method writes both margins together.
		if (layoutParams.leftMargin == leftMargin) {
			return;
		}
		layoutParams.leftMargin = leftMargin;
		layoutParams.rightMargin = leftMargin;
		mTitleView.requestLayout();
	}
}
