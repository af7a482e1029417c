/*
 * Builds a permission-explanation dialog from a layout with a message and two buttons. It then
 * overrides show so that, instead of displaying itself, it posts a toast with the message on the
 * top activity. The toast is throttled through the static SysPermissionUtils.timeSpace timestamp,
 * which every instance shares, so a prompt within 2000 ms of the last shown one is dropped. One
 * button dismisses the dialog and may finish the owning activity. The other dismisses it and
 * passes the activity to SysPermissionUtils.getAppDetailSettingIntent.
 */
package com.cyvonex.appengine.warmup.permisson;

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
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.warmup.R;
import com.cyvonex.appengine.warmup.utils.Vklogger;

/**
 * 申请权限的对话框
 */
@Instrumented
public class PermissionDialog extends Dialog {

    /**
     * Message set on the dialog text and appended to the toast prefix; when it is empty, the
     * layout's own text is kept.
     */
    private String content;
    /**
     * Owning activity; the left button finishes it when shouldCloseAct is true, and show checks it
     * for isFinishing.
     */
    private Activity activity;
    private int height;
    private boolean shouldCloseAct;//是否需要关闭当前界面


    /**
     * Fields are assigned before initView runs because initView reads content and the buttons
     * capture activity and shouldCloseAct; changing content later does not update the dialog text.
     */
    public PermissionDialog(Activity context, String mContent, boolean shouldClose) {
        super(context, R.style.roomBaseCommonDialogTheme);
        activity = context;
        content = mContent;
        shouldCloseAct = shouldClose;
        initView();
    }


    public void initView() {
        View view = XMLParseInstrumentation.inflate(getContext(), R.layout.roompermission_dialog, null);
        TextView tv_content = view.findViewById(R.id.permission_content);
        TextView tv_first = view.findViewById(R.id.dialog_left_btn);
        TextView tv_second = view.findViewById(R.id.dialog_right_btn);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each click handler is bracketed by MethodInfo enter and end calls, and it
                // reports the click to SensorsDataAutoTrackHelper after the button's own action.
                MethodInfo.onClickEventEnter(v,PermissionDialog.class);
                dismiss();
                if(shouldCloseAct){
                    activity.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,PermissionDialog.class);
                dismiss();
                // Passes the owning activity, not the dialog's context, to SysPermissionUtils
                // after dismissing.
                SysPermissionUtils.getAppDetailSettingIntent(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        setContentView(view);
        // Back presses and outside touches cannot close the dialog, so the user must pick one of
        // the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Without a window, the centering and sizing below are skipped and the dialog keeps its
        // theme's layout.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        // Width and height come from dimension resources, converted to whole pixels.
        localLayoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_width);
        localLayoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_height);
        window.setAttributes(localLayoutParams);
    }

    @Override
    public void show() {
        try {
            // Milliseconds since the last shown prompt. For example, timeSpace 10000 and a current
            // time of 11500 give 1500, which is not over 2000, so the toast is suppressed.
            long l = System.currentTimeMillis() - SysPermissionUtils.timeSpace ;
            if(activity != null && !activity.isFinishing() && l > 2000){
                Activity topActivity = ActivityHelper.topActivity();
                // The toast goes to ActivityHelper.topActivity(), which may differ from the owning
                // activity. timeSpace is updated only after a toast is shown, so a suppressed call
                // does not extend the quiet window.
                Toast.makeText(topActivity,"为了保证您的正常上课，请"+content,Toast.LENGTH_LONG).show();
                SysPermissionUtils.timeSpace = System.currentTimeMillis();
                Vklogger.e("时间不重合，权限弹框弹出"+l);
            }else{
                Vklogger.e("时间重合，权限弹框不弹出"+l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
