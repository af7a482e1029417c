/*
 * Shows the screen displayed while playback is being entered, switching between an animated
 * loading indicator and an error panel whose message and buttons the caller fills in. Construction
 * inflates the layout, looks up the child views and wires four buttons that all forward to one
 * ButtonOnClickListener held in a field. Callers then switch states with showLoading or one of the
 * three error methods. Each error method sets the visibility of all three buttons, so moving
 * between error variants never leaves a button from the previous one showing.
 */
package com.cyvonex.app.playback.newplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

/**
 * 进入回放时的加载页面
 * 成功时是loading，失败时是错误提示
 * 对外提供重试按钮、退出按钮、移动网络播放按钮
 */
@Instrumented
public class PlaybackEnterLoadView extends RelativeLayout {

    private ImageView iv_exit, iv_enter_loading;
    private RelativeLayout layout_loading, layout_error;
    private TextView tv_error_msg, tv_retry, tv_exit, tv_mobile_continue;
    private Context context;
    /**
     * Set only through setButtonOnClickListener; while it is null, button taps are still tracked
     * but reach no caller.
     */
    private ButtonOnClickListener buttonOnClickListener;

    public PlaybackEnterLoadView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlaybackEnterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PlaybackEnterLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Called from every constructor after the context field is assigned, because the inflater is
     * obtained from that context; the lookups that follow expect the inflated layout to contain
     * all eight ids.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflation is routed through the monitoring agent
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.m_playback_enter_loading_view, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.m_playback_enter_loading_view, this);
        }
        iv_exit = findViewById(R.id.iv_exit);
        layout_loading = findViewById(R.id.layout_enter_loading);
        layout_error = findViewById(R.id.layout_error);
        iv_enter_loading = findViewById(R.id.iv_enter_loading);
        tv_error_msg = findViewById(R.id.tv_error_msg);
        tv_retry = findViewById(R.id.tv_retry);
        tv_exit = findViewById(R.id.tv_exit);
        tv_mobile_continue = findViewById(R.id.tv_mobile_continue);

        // Plays the loading graphic as an animated GIF; RESOURCE caching writes the decoded result
        // to disk, so later loads can read it instead of decoding the source again.
        Glide.with(context)
                .asGif()
                .load(R.drawable.m_playback_enter_loading)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv_enter_loading);

        // Each listener brackets its work between MethodInfo.onClickEventEnter and
        // onClickEventEnd, with the callback and the SensorsData click tracking in between; the
        // three listeners below follow the same shape.
        tv_retry.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PlaybackEnterLoadView.class);
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onRetryClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        tv_exit.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PlaybackEnterLoadView.class);
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onExitClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // The close icon and the text exit button both report onExitClick, so the caller cannot
        // tell which one was tapped.
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PlaybackEnterLoadView.class);
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onExitClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        tv_mobile_continue.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PlaybackEnterLoadView.class);
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onMobileContinue();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }


    /**
     * Can be set at any time after construction, since each click handler reads the field only
     * when the tap happens; passing null stops all callbacks.
     */
    public void setButtonOnClickListener(ButtonOnClickListener buttonOnClickListener) {
        this.buttonOnClickListener = buttonOnClickListener;
    }

    /**
     * error页面的展示，错误信息文案
     */
    public void showError(String error, String retryStr, String exitStr) {
        // Retry variant: retry and exit are shown with caller-supplied labels, and the mobile-data
        // button is hidden.
        layout_loading.setVisibility(GONE);
        layout_error.setVisibility(VISIBLE);
        tv_error_msg.setText(error);
        tv_exit.setVisibility(VISIBLE);
        tv_exit.setText(exitStr);
        tv_mobile_continue.setVisibility(GONE);
        tv_retry.setText(retryStr);
        tv_retry.setVisibility(VISIBLE);
    }


    /**
     * 移动网络错误类型的页面展示
     */
    public void showErrorMobile(String error, String exitStr, String mobileContinue) {
        // Mobile-data variant: the continue button takes the place of retry, so from this state
        // the caller gets onMobileContinue or onExitClick but never onRetryClick.
        layout_loading.setVisibility(GONE);
        layout_error.setVisibility(VISIBLE);
        tv_error_msg.setText(error);
        tv_exit.setVisibility(VISIBLE);
        tv_exit.setText(exitStr);
        tv_mobile_continue.setVisibility(VISIBLE);
        tv_mobile_continue.setText(mobileContinue);
        tv_retry.setVisibility(GONE);
    }

    /**
     * loading页面展示
     */
    public void showLoading() {
        // Only the two containers are toggled, which is enough because every error method resets
        // the buttons before the error layout is shown again.
        layout_loading.setVisibility(VISIBLE);
        layout_error.setVisibility(GONE);
    }

    /**
     * error页面的展示
     *
     * @param error 错误信息
     */
    public void showError(String error) {
        layout_loading.setVisibility(GONE);
        layout_error.setVisibility(VISIBLE);
        tv_error_msg.setText(error);
        tv_exit.setVisibility(VISIBLE);
        // Message-only variant: exit is the single remaining button, and it gets a fixed label
        // instead of a caller string.
        tv_exit.setText("好的");
        tv_mobile_continue.setVisibility(GONE);
        tv_retry.setVisibility(GONE);
    }


    /**
     * Implemented by the host to react to the buttons; each method is invoked from a click handler
     * on the main thread.
     */
    public interface ButtonOnClickListener {
        public void onRetryClick();

        public void onExitClick();

        public void onMobileContinue();
    }
}
