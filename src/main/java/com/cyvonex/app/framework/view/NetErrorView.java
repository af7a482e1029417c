/*
 * Network error placeholder with two buttons, both handled in one onClick by view id. Refresh goes
 * to an optional listener. Check-network goes to a listener that init fills with a default that
 * opens a route through PageRouter. setOnCheckNetClickListener overrides that default, passing
 * null leaves the button with no action, and every click is recorded afterward.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

import unnamed.PageRouter;

/**
 * 表示为网络错误
 */
@Instrumented
public class NetErrorView extends FrameLayout implements View.OnClickListener {

    // check network
    private View.OnClickListener mOnCheckNetClickListener;
    // refresh
    private View.OnClickListener mOnRefreshClickListener;

    /**
     * All constructors run init, so the default check-network listener is in place before any
     * setter can replace it.
     */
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
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.lib_framework_layout_errorpage, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.lib_framework_layout_errorpage, this, true);
        }
        findViewById(R.id.btn_check).setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
        // Default action: builds the router request for the route path and starts it from the
        // clicked view's context.
        mOnCheckNetClickListener = new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, NetErrorView.class);
                PageRouter.getInstance().build("/app/systemdetected").navigation(view.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, NetErrorView.class);
        int id = view.getId();
        // Ids other than the two buttons reach only the recording calls.
        if (id == R.id.btn_refresh) {//点击刷新
            if (mOnRefreshClickListener != null) {
                mOnRefreshClickListener.onClick(view);
            }
        } else if (id == R.id.btn_check) {//检查网络
            if (mOnCheckNetClickListener != null) {
                mOnCheckNetClickListener.onClick(view);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    public void setOnCheckNetClickListener(OnClickListener listener) {
        mOnCheckNetClickListener = listener;
    }

    public void setOnRefreshClickListener(OnClickListener listener) {
        mOnRefreshClickListener = listener;
    }
}
