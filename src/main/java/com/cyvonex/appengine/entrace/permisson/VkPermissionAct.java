/*
 * Headless activity that runs one runtime permission request for a caller. requestPermission
 * stores the listener in a static field and launches this activity with the permission names as an
 * extra; onCreate asks the system for them. The first result callback notifies the listener with
 * this activity and finishes, and finishing clears the listener. Back presses are swallowed, and
 * the lifecycle overrides wrap each super call in ActivityInfo tracing.
 */
package com.cyvonex.appengine.entrace.permisson;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.appengine.module_controller.utils.Vklogger;

@Instrumented
public class VkPermissionAct extends Activity {
  private static final int VALUE_INPUT_PERMISSION = 1;
  private static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
  /**
   * Static, so only one listener is held at a time; a new requestPermission call replaces it.
   */
  private static RequestListener sRequestListener;

  /**
   * 申请权限
   *
   * @param activity
   * @param perms 权限
   * @param requestListener
   */
  public static void requestPermission(Activity activity, String[] perms,
                                       RequestListener requestListener) {
    sRequestListener = requestListener;
    Intent permissionIntent = new Intent(activity, VkPermissionAct.class);
    permissionIntent.putExtra(KEY_INPUT_PERMISSIONS, perms);
    permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(permissionIntent);
    Vklogger.e("权限 new instance activity");
  }

  @Override
  public void finish() {
    ActivityInfo.finishActivity(getClass().getName());
    // Clearing the listener means each instance notifies at most once, and the static field stops
    // referencing the caller once this activity ends.
    sRequestListener = null;
    super.finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any activity result is handled like a permission result: notify, then finish.
    if (sRequestListener != null) {
      Vklogger.e("权限回调onActivityResult" + hashCode());
      sRequestListener.onRequestCallback(this);
    }
    finish();
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.M)
  public void onCreate(Bundle savedInstanceState) {
    ActivityInfo.startTraceActivity(getClass().getName());

    super.onCreate(savedInstanceState);
    String[] permissions = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS);
    // Request code 1 is the only one used, and the result callback ignores it; the platform call
    // needs API 23, as annotated.
    requestPermissions(permissions, VALUE_INPUT_PERMISSION);

    ActivityInfo.endTraceActivity(getClass().getName());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed so the user cannot leave before the request completes.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (sRequestListener != null) {
      Vklogger.e("权限回调onActivityResult" + hashCode());
      // grantResults are not passed on; the listener receives only this activity, so the outcome
      // has to be read again, e.g. with SysPermissionUtils.hasPermison.
      sRequestListener.onRequestCallback(this);
    }

    finish();
  }

  /**
   * Called once the request ends, with the activity that is about to finish.
   */
  public interface RequestListener {
    void onRequestCallback(Activity activity);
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
    // Unlike the other hooks, stop is reported after super returns and has no end trace.
    super.onStop();
    ActivityInfo.stopActivity();
  }

}
