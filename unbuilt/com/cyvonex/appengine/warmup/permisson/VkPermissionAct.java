/*
 * Requests runtime permissions through a short-lived activity. requestPermission stores the
 * listener in a static field and starts this activity with the permission names in its intent, and
 * onCreate asks the system for them at once. When a result comes back through
 * onRequestPermissionsResult or onActivityResult, the listener receives this activity and the
 * activity finishes, which clears the listener. The remaining lifecycle overrides wrap the
 * superclass calls with ActivityInfo trace markers.
 */
package com.cyvonex.appengine.warmup.permisson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.appengine.warmup.utils.Vklogger;

@Instrumented
public class VkPermissionAct extends Activity {

    /**
     * Static so the caller and the new activity instance share it. A second requestPermission
     * before the first finishes replaces the first listener, and finish sets it back to null.
     */
    private static RequestListener sRequestListener;
    private static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    /**
     * Request code passed to requestPermissions; the result handler does not check it.
     */
    private static final int VALUE_INPUT_PERMISSION = 1;

    public interface RequestListener {

        void onRequestCallback(Activity activity);
    }

    public static void requestPermission(Activity activity, String[] permissions, RequestListener listener) {
        sRequestListener = listener;
        Intent intent = new Intent(activity, VkPermissionAct.class);
        intent.putExtra(KEY_INPUT_PERMISSIONS, permissions);
        // setFlags replaces any flags already on the intent, leaving only FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        Vklogger.e("权限 new instance activity");
    }

    @Override
    @RequiresApi(api = 23)
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS);
        requestPermissions(permissions, VALUE_INPUT_PERMISSION);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the activity cannot be left before a result arrives; all other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
           if (sRequestListener != null) {
               Vklogger.e("权限回调onActivityResult" + this.hashCode());
               sRequestListener.onRequestCallback(this);
           }
        finish();
    }

    @Override
    public void finish() {
        ActivityInfo.finishActivity(this.getClass().getName());
        sRequestListener = null;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sRequestListener != null) {
            Vklogger.e("权限回调onActivityResult" + this.hashCode());
            sRequestListener.onRequestCallback(this);
        }
        finish();
    }

    /**
     * Lifecycle overrides place ActivityInfo start and end markers around the superclass call;
     * onStop instead calls super first and then records the stop.
     */
    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }
}
