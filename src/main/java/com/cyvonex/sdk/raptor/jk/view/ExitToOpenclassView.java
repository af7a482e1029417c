/*
 * A RelativeLayout that inflates its own layout on construction and passes taps on its image and
 * button to an OnAdViewClickListener. A tap on the image calls adClick and a tap on the button
 * calls exitClick. Every constructor runs init, so the children exist as soon as the view is
 * built. Each tap is also reported to the analytics helpers, whether or not a listener is set.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.raptor.R;

/**
 * 退出提示添加广告页
 */
@Instrumented
public class ExitToOpenclassView extends RelativeLayout {
    private Context context;
    private ImageView iv_openclass;
    
    private Button btn_open_exit;
    private OnAdViewClickListener onAdViewClickListener;

    /**
     * Callback for the two tappable children: adClick for the image and exitClick for the button.
     * Each is called on the UI thread from the click handler.
     */
    public interface OnAdViewClickListener {
         void adClick();
         void exitClick();
    }
    
    public ExitToOpenclassView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    public ExitToOpenclassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    
    public ExitToOpenclassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    
    private void init() {
        // The layout is attached directly to this view, so the findViewById calls below search its
        // children.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.jk_m_jk_exit_ad_layout, this);
        iv_openclass = findViewById(R.id.iv_openclass);
        btn_open_exit = findViewById(R.id.btn_open_exit);
        iv_openclass.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ExitToOpenclassView.class);
                // Without a listener a tap does nothing beyond the analytics calls.
                if (onAdViewClickListener != null) {
                    onAdViewClickListener.adClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        btn_open_exit.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ExitToOpenclassView.class);
                if (onAdViewClickListener != null) {
                    onAdViewClickListener.exitClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnAdViewClickListener(OnAdViewClickListener onAdViewClickListener) {
        this.onAdViewClickListener = onAdViewClickListener;
    }
}
