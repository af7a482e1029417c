/*
 * Loading panel that inflates jk_enter_loading_view into itself, plays an animated GIF while
 * loading, and switches to an error panel with up to three buttons. Each constructor stores the
 * context and calls init, which looks up the child views and wires every button to one optional
 * ButtonOnClickListener. showLoading and the three showError overloads flip visibility between the
 * two panels and choose which buttons show and what they say. Each click handler calls the
 * listener between the enter and end analytics hooks, with the tracker call just before the end
 * hook.
 */
package com.cyvonex.sdk.raptor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.raptor.R;

/**
 * JKSDK 进入教室时 loading界面
 */

@Instrumented
public class JKLoadingView extends RelativeLayout {
    /**
     * Kept for the Glide request in init and for the string lookups in showError.
     */
    private Context context;
    private ImageView iv_exit;
    private RelativeLayout layout_loading;
    private RelativeLayout layout_error;
    private ImageView iv_enter_loading;

    private TextView tv_error_msg;
    private TextView tv_retry;
    private TextView tv_exit;
    private TextView tv_mobile_continue;

    /**
     * Null until setButtonOnClickListener is called; clicks before then only reach the analytics
     * hooks.
     */
    private ButtonOnClickListener buttonOnClickListener;

    public JKLoadingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public JKLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public JKLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with this view as root, and the lookups below expect its ids
        // among this view's children.
        XMLParseInstrumentation.inflate(inflater, R.layout.jk_enter_loading_view,this);
        iv_exit = (ImageView) findViewById(R.id.iv_exit);

        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
        layout_error = (RelativeLayout) findViewById(R.id.layout_error);

        iv_enter_loading = (ImageView) findViewById(R.id.iv_enter_loading);

        tv_error_msg = (TextView) findViewById(R.id.tv_error_msg);

        tv_retry = (TextView) findViewById(R.id.tv_retry);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_mobile_continue = (TextView) findViewById(R.id.tv_mobile_continue);

        // The GIF is cached on disk as source data and plays into iv_enter_loading whichever panel
        // is visible.
        Glide.with(context).asGif().load(R.drawable.jk_enter_loading).diskCacheStrategy(DiskCacheStrategy.DATA).into(iv_enter_loading);

        tv_retry.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The enter hook runs before the listener and the end hook last, so the listener's
                // work falls inside that span.
                MethodInfo.onClickEventEnter(view,JKLoadingView.class);
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onRetryClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        tv_exit.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,JKLoadingView.class);
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onExitClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        // The close icon and tv_exit both call onExitClick, so the listener cannot tell them
        // apart.
        iv_exit.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,JKLoadingView.class);
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onExitClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        tv_mobile_continue.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,JKLoadingView.class);
                if (buttonOnClickListener != null) {
                    buttonOnClickListener.onMobileContinue();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes clicks tracking-only again.
     */
    public void setButtonOnClickListener(ButtonOnClickListener buttonOnClickListener) {
        this.buttonOnClickListener = buttonOnClickListener;
    }

    /**
     * 显示 loading 冒版
     */
    public void showLoading() {
        // 显示loading图
        layout_loading.setVisibility(VISIBLE);
        // 隐藏错误提示
        layout_error.setVisibility(GONE);
    }

    /**
     * 显示 error 提示
     */
    public void showError(String errorMsg) {
        // Single-button error: tv_exit is shown with the jk_ok label while retry and continue are
        // hidden, so only onExitClick can be reached from this panel.
        layout_loading.setVisibility(GONE);

        layout_error.setVisibility(VISIBLE);
        tv_error_msg.setText(errorMsg);
        tv_exit.setVisibility(View.VISIBLE);
        tv_exit.setText(context.getResources().getText(R.string.jk_ok));
        tv_mobile_continue.setVisibility(View.GONE);
        tv_retry.setVisibility(View.GONE);
    }

    /**
     * 显示 error 提示 , 带重试按钮
     */
    public void showError(String errorMsg, String btnStr) {
        // Only the retry button is shown here; tv_exit gets the jk_cancle_play text but stays
        // hidden, and the close icon, whose visibility none of these methods changes, remains the
        // other way out.
        layout_loading.setVisibility(GONE);

        layout_error.setVisibility(VISIBLE);
        tv_error_msg.setText(errorMsg);
        tv_exit.setVisibility(View.GONE);
        tv_exit.setText(context.getResources().getText(R.string.jk_cancle_play));
        tv_mobile_continue.setVisibility(View.GONE);
        // btnStr only changes the label; a click still goes to onRetryClick.
        tv_retry.setText(btnStr);

        tv_retry.setVisibility(View.VISIBLE);
    }

    /**
     * 显示 error 提示, 带 退出 或 继续 按钮
     */
    public void showError(String errorMsg, String btn_exit, String btn_continue) {
        // Two-button error: exit and continue show caller-given labels and map to onExitClick and
        // onMobileContinue, while retry is hidden.
        layout_loading.setVisibility(GONE);

        layout_error.setVisibility(VISIBLE);
        tv_error_msg.setText(errorMsg);

        tv_exit.setVisibility(View.VISIBLE);
        tv_exit.setText(btn_exit);

        tv_mobile_continue.setVisibility(View.VISIBLE);
        tv_mobile_continue.setText(btn_continue);
        tv_retry.setVisibility(View.GONE);
    }

    /**
     * Implemented by the host to react to the panel's buttons; each method is called on the UI
     * thread from a click handler.
     */
    public interface ButtonOnClickListener {
        void onRetryClick();

        void onExitClick();

        void onMobileContinue();
    }

}
