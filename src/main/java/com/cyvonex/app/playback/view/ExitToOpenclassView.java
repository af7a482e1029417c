/*
 * Shows a panel with an image and an exit button and forwards each tap to OnAdViewClickListener:
 * adClick for the image, exitClick for the button. Every constructor inflates the layout and wires
 * both clicks, so a listener may be set at any time afterwards. With no listener set, taps are
 * only recorded by the analytics helpers.
 */
package com.cyvonex.app.playback.view;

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
import com.cyvonex.app.playback.R;

@Instrumented
public class ExitToOpenclassView extends RelativeLayout {

    private ImageView iv_openclass;
    private Button btn_open_exit;
    private Context context;
    private OnAdViewClickListener onAdViewClickListener;

    public void setOnAdViewClickListener(OnAdViewClickListener onAdViewClickListener) {
        this.onAdViewClickListener = onAdViewClickListener;
    }

    /**
     * Not the AdView interface of the same name: here adClick takes no URL.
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
        LayoutInflater inflater = LayoutInflater.from(context);
        int m_playback_exit_to_open_layout = R.layout.m_playback_exit_to_open_layout;
        // Both branches inflate with this view as parent, so findViewById below finds the image
        // and the button.
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(m_playback_exit_to_open_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, m_playback_exit_to_open_layout, this);
        }
        iv_openclass = findViewById(R.id.iv_openclass);
        btn_open_exit = findViewById(R.id.btn_open_exit);
        // The null check lets taps that come before setOnAdViewClickListener pass without a
        // callback.
        iv_openclass.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ExitToOpenclassView.class);
                if(onAdViewClickListener != null) onAdViewClickListener.adClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        btn_open_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ExitToOpenclassView.class);
                if(onAdViewClickListener != null) onAdViewClickListener.exitClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

    }
}
