/*
 * Builds a non-cancelable permission prompt. Its left button dismisses it and, when shouldCloseAct
 * is set, finishes the host activity; its right button dismisses it and opens the app's system
 * settings page through SysPermissionUtils. The layout is inflated and sized once, from the
 * constructor. show is overridden so that, instead of displaying the dialog window, it posts a
 * long toast, spaced out through the static SysPermissionUtils.timeSpace timestamp that all
 * instances share.
 */
package com.cyvonex.appengine.entrace.permisson;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.appengine.entrace.R;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;

import unnamed.ClickListener;

@Instrumented
public class PermissionDialog extends Dialog {



    /**
     * Host activity; the left button finishes it and the right button hands it to the settings
     * launcher.
     */
    private Activity activity;

    /**
     * Message text; it fills the content view only when non-empty, but is always appended to the
     * toast text, where null reads as "null".
     */
    private String content;

    private int height;

    /** 是否需要关闭activity */
    private boolean shouldCloseAct;

    /**
     * The fields are assigned before initView runs because its text setup and click handlers read
     * them.
     */
    public PermissionDialog(Activity activity, String content, boolean shouldCloseAct) {
        super(activity, R.style.roomBaseCommonDialogTheme);
        this.activity = activity;
        this.content = content;
        this.shouldCloseAct = shouldCloseAct;
        initView();
    }



    public void initView() {
        View view = XMLParseInstrumentation.inflate(getContext(), R.layout.roompermission_dialog, null);
        TextView contentTv = view.findViewById(R.id.permission_content);

        TextView leftBtn = view.findViewById(R.id.dialog_left_btn);
        TextView rightBtn = view.findViewById(R.id.dialog_right_btn);

        // Empty or null content keeps the layout's default text.
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }

        leftBtn.setOnClickListener(new ClickListener() {
            @Override
            public void click(View v) {
                PermissionDialog.this.dismiss();
                if (shouldCloseAct) {
                    activity.finish();
                }
            }
        });

        rightBtn.setOnClickListener(new ClickListener() {
            @Override
            public void click(View v) {
                PermissionDialog.this.dismiss();
                SysPermissionUtils.getAppDetailSettingIntent(activity);
            }
        });
        setContentView(view);
        // Neither back nor outside taps dismiss, so the dialog closes only through its two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Without a window the dialog keeps the layout's default size.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_width);
        params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_height);

        window.setAttributes(params);

    }


    @Override
    public void show() {
        try {
            // Milliseconds since the last toast from any instance; the shared stamp starts at 0,
            // so the first call always passes the 2000 ms check. E.g. a previous toast at 10000
            // and now 11500 gives 1500, so this call only logs.
            long timeSpace = System.currentTimeMillis() - SysPermissionUtils.timeSpace;
            if (activity != null && !activity.isFinishing() && timeSpace>2000) {
                String  toastMsg = "为了保证您的正常上课，请" + content;
                // The toast uses the top activity from ActivityHelper as its context, not the
                // stored activity.
                Toast.makeText(ActivityHelper.topActivity(),toastMsg, Toast.LENGTH_LONG).show();
                // The stamp moves only after a toast, so suppressed calls do not extend the quiet
                // period.
                SysPermissionUtils.timeSpace = System.currentTimeMillis();
                Vklogger.e("时间不重合，权限弹框弹出"+timeSpace);

            } else {
                Vklogger.e("时间重合，权限弹框不弹出"+timeSpace);
            }

        } catch (Exception e) {
            // Any exception is only printed, so show never throws.
            e.printStackTrace();
        }
    }
}
