/*
 * Shows a network-error placeholder with an animated image, a message and two buttons, one to
 * retry and one to check the network, inflated into this view by init from every constructor. Both
 * buttons send their clicks to onClick, which picks the matching callback by view id and passes
 * the click on, with tracking calls before and after. The image's frame animation runs only
 * between attach and detach. Callers can also change the message and the root background color,
 * and place the content block below a top margin or centered.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.uicomponents.R;

@Instrumented
public class NetErrorView extends FrameLayout implements View.OnClickListener {
    private ImageView mNetErrorCoreImg;
    private TextView mNetErrorText;
    private AnimationDrawable animationDrawable;
    private OnClickListener mOnRefreshClickListener;
    /**
     * Kept separate from the refresh callback. Either one may be null, in which case that button's
     * clicks are only tracked.
     */
    private OnClickListener mOnCheckNetClickListener;
    private LinearLayout mNetErrorCore;
    private RelativeLayout mNetErrorRoot;

    public NetErrorView(@NonNull Context context) {
        super(context);
        init();
    }

    public NetErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.lib_ui_components_neterror_view, this, true);
        // Both buttons go through this class's onClick rather than straight to the caller's
        // listeners, so callbacks can be set or replaced at any time after construction.
        findViewById(R.id.checknet).setOnClickListener(this);
        findViewById(R.id.refresh).setOnClickListener(this);
        mNetErrorRoot = findViewById(R.id.net_error_rrot);
        mNetErrorCore = view.findViewById(R.id.net_error_core);
        mNetErrorText = view.findViewById(R.id.net_error_text);
        mNetErrorCoreImg = view.findViewById(R.id.img_error);
        // Null when the image has no background; otherwise the background must be an
        // AnimationDrawable for this cast to succeed.
        animationDrawable = (AnimationDrawable) mNetErrorCoreImg.getBackground();
    }

    public View  getNetErrorRootView(){
       return mNetErrorRoot;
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

    public void setNetErrorText(String text) {
        if (mNetErrorText != null)
            mNetErrorText.setText(text);
    }

    public void setOnRefreshClickListener(OnClickListener onRefreshClickListener) {
        this.mOnRefreshClickListener = onRefreshClickListener;
    }

    public void setOnCheckNetClickListener(OnClickListener onCheckNetClickListener) {
        this.mOnCheckNetClickListener = onCheckNetClickListener;
    }

    /**
     * The content block's parent must be a RelativeLayout for this cast. Only topMargin changes,
     * so a centering rule added by setGravityCenter remains.
     */
    public void setHeadMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNetErrorCore.getLayoutParams();
        layoutParams.topMargin = margin;
        if (mNetErrorCore != null) {
            mNetErrorCore.setLayoutParams(layoutParams);
        }
    }

    /**
     * Clears the top margin before adding CENTER_IN_PARENT, so the block sits at the true center
     * of the root.
     */
    public void setGravityCenter() {
        if (mNetErrorCore != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNetErrorCore.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mNetErrorCore.setLayoutParams(layoutParams);
        }
    }

    /**
     * A string such as "#00FF00" gives opaque green. An unrecognized string makes Color.parseColor
     * throw; the exception is caught, so the previous background stays.
     */
    public void setNetViewBackGroundColor(String colorStr) {
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                mNetErrorRoot.setBackgroundColor(Color.parseColor(colorStr));
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, NetErrorView.class);
        int id = v.getId();
        // Ids other than refresh and checknet fall through both branches and are only tracked.
        if (id == R.id.refresh) {
            if (mOnRefreshClickListener != null)
                mOnRefreshClickListener.onClick(v);
        } else if (id == R.id.checknet) {
            if (mOnCheckNetClickListener != null)
                mOnCheckNetClickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
