/*
 * Shows a bottom-anchored popup with one action label and a cancel entry while dimming the calling
 * activity, and passes the user's choice to an ActionClickListener. showActionPopup creates the
 * popup and both click handlers. However the popup is dismissed, whether by a button or an outside
 * touch, the dismiss listener restores the window through setWindowAlpha.
 */
package com.cyvonex.app.uicomponents.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.uicomponents.R;

@Instrumented
public class ActionViewUtils {
    /**
     * Holds the popup last shown by this instance. It is used to refuse a second popup while the
     * first is still on screen.
     */
    public PopupWindow popupWindow;

    /**
     * Does nothing for a non-Activity context, an empty label or a popup that is already showing.
     * The popup is focusable and outside-touchable, so a touch outside dismisses it without
     * calling either listener method.
     */
    public void showActionPopup(final Context context, String action, final ActionClickListener listener) {
        if (!(context instanceof Activity)) return;
        if (TextUtils.isEmpty(action)) return;

        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        final Activity activity = (Activity) context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.lib_ui_components_layout_window, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.lib_ui_components_layout_window, null);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Dimming is applied before showing; the dismiss listener set below is what undoes it.
        setWindowAlpha(activity, 0.5f);
        popupWindow.setAnimationStyle(R.style.lib_ui_components_pop_animation);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        TextView txvAction = view.findViewById(R.id.txv_action);
        txvAction.setText(action);
        txvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ActionViewUtils.class);
                // Dismiss runs before the callback, so the popup is already closed when the
                // listener acts, for example before GalleryActivity starts its permission request.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.action();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        view.findViewById(R.id.txv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ActionViewUtils.class);
                popupWindow.dismiss();
                if (listener != null) {
                    listener.cancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
    }

    /**
     * Sets the window alpha and toggles the dim-behind flag. Exactly 1f clears the flag, and any
     * other value, such as 0.5f, adds it.
     */
    public final void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Popup callback: action for the labelled entry and cancle for the cancel entry. With a null
     * listener, either button only closes the popup.
     */
    public interface ActionClickListener {
        void action();

        void cancle();
    }
}
