/*
 * Error and retry overlay for slide playback. It inflates a layout that holds a load icon and a
 * retry block, made of an error text and a refresh button, and passes taps on that button to a
 * RetryClickListener. Callers show or hide the icon and the retry block together with
 * showRetryView and dismissRetryView. setSizeDefault and setSizeSmall both read the icon size
 * stored by setIconSize, so setIconSize has to come first; otherwise the icon gets 0 by 0 layout
 * params.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;

import com.melderio.cyvonex.engine.utils.DensityUtils;

@Instrumented
public class PPTInfoView extends RelativeLayout {
    /**
     * Kept from the constructor because both sizing methods convert their dp values against it.
     */
    private Context context;

    private ImageView iv_ppt_load_icon;
    private LinearLayout course_retry;
    private TextView tv_error;
    private ImageView iv_refresh;
    private TextView tv_refresh;
    private LinearLayout playback_ppt_error_refresh_button;

    /**
     * Icon size as passed to setIconSize, 0 until then. It is read only when a sizing method
     * builds new layout params, so a later setIconSize shows only after a fresh setSizeDefault or
     * setSizeSmall call.
     */
    private int loadIconWidth = 0;
    private int loadIconHeight = 0;

    /**
     * Optional. It can be set or replaced at any time because the click handler reads it again on
     * every tap.
     */
    private RetryClickListener retryClickListener;

    public void setRetryClickListener(RetryClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    public interface RetryClickListener {
        void onRetry();
    }

    public PPTInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PPTInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PPTInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the error layout with this view as its root, so the child ids below resolve from
     * here, then wires the refresh button.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.m_playback_layout_error, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.m_playback_layout_error, this);
        }
        //loadIcon
        iv_ppt_load_icon = findViewById(R.id.iv_ppt_load_icon);
        //tips && button
        course_retry = findViewById(R.id.course_retry);
        tv_error = findViewById(R.id.tv_error);
        iv_refresh = findViewById(R.id.iv_refresh);
        tv_refresh = findViewById(R.id.tv_refresh);
        playback_ppt_error_refresh_button = findViewById(R.id.playback_ppt_error_refresh_button);
        // With no listener set, a tap does nothing beyond the tracking calls around it.
        playback_ppt_error_refresh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PPTInfoView.class);
                if (retryClickListener != null) {
                    retryClickListener.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public void setIconSize(int width, int height) {
        loadIconWidth = width;
        loadIconHeight = height;
    }

    /**
     * Hides the retry block and the load icon together; this view itself keeps its visibility.
     */
    public void dismissRetryView() {
        course_retry.setVisibility(GONE);
        iv_ppt_load_icon.setVisibility(GONE);
    }

    public void showRetryView() {
        course_retry.setVisibility(VISIBLE);
        iv_ppt_load_icon.setVisibility(VISIBLE);
    }

    /**
     * Large variant: the icon gets the full setIconSize size, centered, both texts are 16sp, and
     * the spacing values 10, 17 by 14, 7 and 13 by 10 are passed through DensityUtils.dp2px.
     */
    public void setSizeDefault() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(loadIconWidth, loadIconHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_ppt_load_icon.setLayoutParams(layoutParams);

        tv_error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The cast relies on tv_error sitting in a LinearLayout in the inflated layout; any other
        // parent type throws ClassCastException here, and the same holds for tv_refresh below.
        LinearLayout.LayoutParams errorTvLayoutParams = (LinearLayout.LayoutParams) tv_error.getLayoutParams();
        errorTvLayoutParams.setMargins(0, DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10));
        tv_error.setLayoutParams(errorTvLayoutParams);

        // Fresh params replace the ones the layout gave the refresh icon, so only width and height
        // are set and margins and weight fall back to LinearLayout defaults.
        LinearLayout.LayoutParams refreshLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 17), DensityUtils.dp2px(context, 14));
        iv_refresh.setLayoutParams(refreshLayoutParams);

        tv_refresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams refreshTvLayoutParams = (LinearLayout.LayoutParams) tv_refresh.getLayoutParams();
        refreshTvLayoutParams.setMargins(DensityUtils.dp2px(context, 7), 0, 0, 0);
        tv_refresh.setLayoutParams(refreshTvLayoutParams);

        playback_ppt_error_refresh_button.setPadding(DensityUtils.dp2px(context, 13), DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 13), DensityUtils.dp2px(context, 10));

    }

    /**
     * Small variant, about half of each default value. A 200 by 120 icon becomes 100 by 60, and
     * odd sizes round down through integer division, e.g. 101 to 50. Texts drop to 8sp, and the dp
     * values 10, 17 by 14, 7 and 13 by 10 become 5, 9 by 7, 3 and 6 by 5.
     */
    public void setSizeSmall() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(loadIconWidth / 2, loadIconHeight / 2);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_ppt_load_icon.setLayoutParams(layoutParams);

        tv_error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        LinearLayout.LayoutParams errorTvLayoutParams = (LinearLayout.LayoutParams) tv_error.getLayoutParams();
        errorTvLayoutParams.setMargins(0, DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 5));
        tv_error.setLayoutParams(errorTvLayoutParams);

        LinearLayout.LayoutParams refreshLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 9), DensityUtils.dp2px(context, 7));
        iv_refresh.setLayoutParams(refreshLayoutParams);

        tv_refresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        LinearLayout.LayoutParams refreshTvLayoutParams = (LinearLayout.LayoutParams) tv_refresh.getLayoutParams();
        refreshTvLayoutParams.setMargins(DensityUtils.dp2px(context, 3), 0, 0, 0);
        tv_refresh.setLayoutParams(refreshTvLayoutParams);

        playback_ppt_error_refresh_button.setPadding(DensityUtils.dp2px(context, 6), DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 6), DensityUtils.dp2px(context, 5));
    }
}
