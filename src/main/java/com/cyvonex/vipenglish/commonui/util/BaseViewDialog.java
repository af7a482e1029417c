/*
 * Base for in-window dialogs that are inflated as an overlay on the activity's content view rather
 * than as a system Dialog. show removes any earlier overlay, inflates the subclass layout and
 * fades it in. It then registers a back handler on component activities and lets the subclass bind
 * data. dismissView detaches the view, removes the handler and notifies the listener. rootView and
 * backPressedCallback hold the one current overlay, so calling show again replaces it.
 */
package com.cyvonex.vipenglish.commonui.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.ViewAnimHelper;

/**
 * 自定义dialog
 */
@Instrumented
public abstract class BaseViewDialog<T> {
    public OnBackPressedCallback backPressedCallback;
    public View rootView;

    public BaseViewDialog() {
    }

    /**
     * 可以快速隐藏当前弹窗
     */
    public void dismissView(OnDismissListener dismissListener) {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (backPressedCallback != null)
            backPressedCallback.remove();
    }

    public void show(final Context context, T data, OnDismissListener listener) {
        // Without an activity there is no content view to attach to, so the listener is told the
        // dialog was dismissed right away.
        if (!(context instanceof Activity)) {
            dismissView(listener);
            return;
        }

        Activity activity = (Activity) context;
        ViewGroup parent = activity.findViewById(android.R.id.content);

        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Inflated against the parent so it gets proper layout params, but not attached; it is
        // added explicitly on the next line.
        rootView = XMLParseInstrumentation.inflate(LayoutInflater.from(context), getLayoutId(), parent, false);
        parent.addView(rootView);
        rootView.setAlpha(0f);
        ViewAnimHelper.animateAlpha(rootView, 200, 200, 0f, 1f);
        // Setting a click listener makes the overlay clickable, so taps on it do not reach the
        // views underneath.
        rootView.setOnClickListener(BaseViewDialog::onViewClick);
        if (backPressedCallback != null)
            backPressedCallback.remove();
        if (activity instanceof ComponentActivity) {
            backPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    dismissView(listener);
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backPressedCallback);
        }
        // Bound last, after the view is attached and the back handler is in place.
        onBindView(context, data, listener);
    }


    public abstract int getLayoutId();

    public abstract void onBindView(Context context, T data, OnDismissListener listener);


    @SensorsDataInstrumented
    public static void onViewClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnDismissListener {

        void onDismiss();
    }
}
