/*
 * Title bar with a back button, a center title and a right-side slot, inflated from a shared
 * layout. Its title text and background color come from XML attributes, and the title color
 * follows the app flavor. The back button finishes the hosting activity. Callers can fetch the
 * inner views or inflate extra content into the right slot.
 */
package com.cyvonex.vipenglish.commonui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.vipenglish.commonui.R;

import unnamed.AppFlavorConfig;

/**
 * 标题
 */
@Instrumented
public class CommonTitleView extends RelativeLayout {
    private TextView mTitle;
    private View mBackView;
    private ViewGroup mCenterParent;

    public CommonTitleView(Context context) {
        // All constructors funnel into the three-argument one, so init runs exactly once.
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.common_ui_title, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView);
        String title = array.getString(R.styleable.CommonTitleView_title);
        // The default of 0 gives a transparent background when the attribute is absent.
        int bgColor = array.getColor(R.styleable.CommonTitleView_bgColor, 0);
        // Recycled as soon as both attributes are read; the array must not be used afterwards.
        array.recycle();

        mTitle = findViewById(R.id.common_ui_title);
        mCenterParent = findViewById(R.id.common_ui_title_center_parent);
        setBackgroundColor(bgColor);
        // An empty or missing title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        if (AppFlavorConfig.isParentFlavor()) {
            mTitle.setTextColor(context.getResources().getColor(R.color.color_1e2));
        } else {
            mTitle.setTextColor(context.getResources().getColor(R.color.text_theme_color));
        }
        mBackView = findViewById(R.id.common_ui_back);
        mBackView.setOnClickListener(v -> {
            // Only an Activity context is finished; with any other context the button does nothing
            // beyond click tracking.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public View getBackView() {
        return mBackView;
    }

    public ViewGroup getCenterParentView() {
        return mCenterParent;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public View setRightView(@LayoutRes int layout) {
        ViewGroup parent = findViewById(R.id.common_ui_title_right_parent);
        // Inflates the given layout into the right container with attach set to true, so each call
        // adds another child.
        return XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()), layout, parent, true);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
