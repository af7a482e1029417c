/*
 * Placeholder view shown when there is no data. It inflates its layout into itself and lets the
 * caller set the message text. Taps on the refresh button go to an optional listener, and the
 * click is then recorded.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

/**
 * 用于替表数据为空时显示刷新内容
 */
@Instrumented
public class EmptyDataView extends FrameLayout implements View.OnClickListener {

    /**
     * Null until setOnRefreshClickListener is called; taps are then only recorded.
     */
    private View.OnClickListener mOnRefreshClickListener;
    private TextView mMsgView;


    /**
     * Every constructor calls init, so mMsgView is set before setMsg can be used.
     */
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
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.lib_framework_layout_emptypage, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.lib_framework_layout_emptypage, this, true);
        }
        // The view itself is the click listener; onClick filters by id, so only the refresh button
        // reaches mOnRefreshClickListener.
        findViewById(R.id.btn_refresh).setOnClickListener(this);
        mMsgView = findViewById(R.id.txt_msg);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, EmptyDataView.class);
        if (view.getId() == R.id.btn_refresh) {//点击刷新
            if (mOnRefreshClickListener != null) {
                mOnRefreshClickListener.onClick(view);
            }
        }
        // Runs for every click, whether or not a refresh listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    public void setOnRefreshClickListener(View.OnClickListener listener) {
        mOnRefreshClickListener = listener;
    }

    public void setMsg(CharSequence msg){
        mMsgView.setText(msg);
    }
}
