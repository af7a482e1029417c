/*
 * Asks the system for a set of runtime permissions for a caller and reports back through one
 * static listener. A caller uses start, which stores the listener and launches this activity with
 * the permission names as an extra. onCreate then issues the request at once. When results arrive,
 * the activity either finishes right away or shows a guidance dialog. The dialog appears when
 * denied permissions can no longer be re-asked, and the activity finishes when it is dismissed.
 * finish clears the static listener, so only one request can be tracked at a time.
 */
package com.cyvonex.vipenglish.commonui.permisson;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.commonui.R;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;

import unnamed.CommonDialogConfig;
import unnamed.PermissionHelper;

/**
 * 请求权限页面，权限被拒绝且不再提示时弹出引导对话框
 */
@Instrumented
public class VkPermissionAct extends Activity {
    /**
     * Static so that start can hand it over before the activity exists; a second start before
     * finish replaces the first caller's listener.
     */
    public static RequestListener requestListener;

    public static final String INPUT_PERMISSIONS_KEY = "KEY_INPUT_PERMISSIONS";
    public static final int PERMISSION_REQUEST_CODE = 1;


    public static void start(Activity activity, String[] permissions, RequestListener listener) {
        requestListener = listener;
        Intent intent = new Intent(activity, VkPermissionAct.class);
        intent.putExtra(INPUT_PERMISSIONS_KEY, permissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Returns true only when at least one permission was denied and no denied permission may show
     * a rationale. The flag starts true and is overwritten by shouldShowRequestPermissionRationale
     * for each denied entry, stopping at the first true. Example: results [GRANTED, DENIED] with
     * no rationale for the second leave the flag false, so the method returns true. All granted,
     * or null or empty results, leave the flag true and return false.
     */
    public final boolean isPermanentlyDenied(String[] permissions, int[] grantResults) {
        boolean isPermanentlyDenied = true;
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isPermanentlyDenied = shouldShowRequestPermissionRationale(permissions[i]);
                    if (isPermanentlyDenied) {
                        break;
                    }
                }
            }
        }
        return !isPermanentlyDenied;
    }

    @Override
    public void finish() {
        ActivityInfo.finishActivity(getClass().getName());
        // Clearing here drops the caller reference on every exit path, including after the denied
        // dialog is dismissed or a result returns in onActivityResult.
        requestListener = null;
        super.finish();
    }

    public final void showDeniedDialog() {
        CommonDialogConfig dialogConfig = new CommonDialogConfig();
        Resources resources = getResources();
        dialogConfig.title = resources.getString(R.string.common_ui_dialog_denied_tittle);
        dialogConfig.content = resources.getString(R.string.common_ui_dialog_denied_content);
        dialogConfig.buttonText = resources.getString(R.string.common_ui_dialog_denied_button);
        // The dialog button runs onCancelClick; the activity finishes only through the dismiss
        // listener set below.
        dialogConfig.onClickListener = this::onCancelClick;
        Dialog dialog = CommonDialogUtils.showSimpleDialog(this, dialogConfig);
        dialog.setOnDismissListener(this::onDeniedDialogDismiss);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever result comes back, the caller is notified once and the activity closes; neither
        // the request code nor the result code is checked.
        if (requestListener != null)
            requestListener.onRequestCallback();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(INPUT_PERMISSIONS_KEY);
        // The permissions come straight from the start intent, and the answer arrives in
        // onRequestPermissionsResult under the same request code.
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot close this screen by hand; it ends only through
        // finish after a result or a dialog dismissal.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // When permanently denied, the caller is notified at once but the activity stays
                // open behind the dialog until it is dismissed. Otherwise the caller is notified
                // and the activity finishes. Other request codes are ignored.
                boolean isPermanentlyDenied = isPermanentlyDenied(permissions, grantResults);
                if (isPermanentlyDenied) {
                    showDeniedDialog();
                    if (requestListener != null) {
                        requestListener.onRequestCallback();
                    }
                } else {
                    if (requestListener != null) {
                        requestListener.onRequestCallback();
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        PermissionHelper.cancelPermission(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDeniedDialogDismiss(DialogInterface dialog) {
        finish();
    }

    public interface RequestListener {
        void onRequestCallback();
    }
}
