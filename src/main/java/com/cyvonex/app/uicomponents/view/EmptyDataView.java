/*
 * Shows an empty-data placeholder with an animated image, a message and a refresh button, inflated
 * into this view by init from every constructor. Clicks on the refresh view reach onClick, which
 * passes them to the listener set with setOnRefreshClickListener and reports them to the click
 * tracking helpers. The image's frame animation runs only between attach and detach. Callers can
 * restyle the refresh button, change the message and the background color, and place the content
 * block either below a top margin or centered in the root.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
public class EmptyDataView extends FrameLayout implements View.OnClickListener {
    private ImageView mEmptyView;
    private TextView mEmptyText;
    private TextView mRefresh;
    private AnimationDrawable animationDrawable;
    /**
     * Null until setOnRefreshClickListener is called; while it is null, refresh clicks are only
     * tracked.
     */
    private OnClickListener mOnRefreshClickListener;
    private LinearLayout mEmptyCoreView;
    private RelativeLayout mEmptDataRoot;

    public EmptyDataView(@NonNull Context context) {
        super(context);
        init();
    }

    public EmptyDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is attached to this view, so findViewById called on this reaches its
        // children.
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.lib_ui_components_dataempty_view, this, true);
        findViewById(R.id.refresh).setOnClickListener(this);
        mEmptDataRoot = findViewById(R.id.empty_data_root);
        mEmptyCoreView = findViewById(R.id.empty_core_view);
        mEmptyText = view.findViewById(R.id.empty_text);
        mEmptyView = view.findViewById(R.id.img_error);
        mRefresh = view.findViewById(R.id.refresh);
        // Null when the image has no background; otherwise the background must be an
        // AnimationDrawable for this cast to succeed.
        animationDrawable = (AnimationDrawable) mEmptyView.getBackground();
    }

    public View getEmptyDataRootView() {
        return mEmptDataRoot;
    }

    public View getRefreshView() {
        return mRefresh;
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

    public void setEmptyText(String emptyText) {
        if (mEmptyText != null)
            mEmptyText.setText(emptyText);
    }

    public void setOnRefreshClickListener(OnClickListener onRefreshClickListener) {
        this.mOnRefreshClickListener = onRefreshClickListener;
    }

    /**
     * The cast requires the content block's parent in the layout to be a RelativeLayout. Only the
     * top margin changes, so a CENTER_IN_PARENT rule added earlier by setGravityCenter stays in
     * place.
     */
    public void setHeadMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyCoreView.getLayoutParams();
        layoutParams.topMargin = margin;
        if (mEmptyCoreView != null) {
            mEmptyCoreView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Zeroes the top margin first, so a value set by setHeadMargin cannot push the block off
     * center, then centers it in the root on both axes.
     */
    public void setGravityCenter() {
        if (mEmptyCoreView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyCoreView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mEmptyCoreView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes any string Color.parseColor accepts, such as "#FF0000" for opaque red. A null, empty
     * or unparsable string leaves the background unchanged, because the exception is swallowed.
     */
    public void setEmptyDataViewBackGroundColor(String colorStr) {
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                mEmptDataRoot.setBackgroundColor(Color.parseColor(colorStr));
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, EmptyDataView.class);
        int id = v.getId();
        // The callback receives the tapped refresh view, not this container. The tracking calls
        // around it run whether or not a listener is set.
        if (id == R.id.refresh) {
            if (mOnRefreshClickListener != null)
                mOnRefreshClickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }



    /**
     * This setter and the two below restyle the refresh button directly and replace whatever the
     * layout defined.
     */
    public void setRefreshBg(Drawable refeshBg){
        mRefresh.setBackground(refeshBg);
    }


    public void setRefreshText(String refeshText){
        mRefresh.setText(refeshText);
    }


    public void setRefreshTextColor(int refeshTxtColor){
        mRefresh.setTextColor(refeshTxtColor);
    }
}
