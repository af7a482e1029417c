/*
 * Static helpers for runtime permissions: checking and requesting them, asking whether a rationale
 * should be shown, opening the app's system details page, and building a user-facing message that
 * names missing permissions and where to enable them. The message wording changes when the device
 * is detected as a Huawei television. timeSpace is a shared timestamp that PermissionDialog.show
 * uses to space out its toasts.
 */
package com.cyvonex.appengine.entrace.permisson;

import android.Manifest;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;

import unnamed.DeviceInfo2;
import unnamed.ApiEnvironment;

public class SysPermissionUtils {

  /**
   * Epoch millis of the last permission toast, read and written by PermissionDialog.show; 0 until
   * the first toast.
   */
  public static long timeSpace;

  /** 跳转系统设置权限界面 */
  public static void getAppDetailSettingIntent(Activity act) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    int mobileVersion = Build.VERSION.SDK_INT;
    // GINGERBREAD is API 9 and FROYO API 8, so the two branches cover every SDK level; newer
    // devices open the details screen for this package's URI.
    if (mobileVersion >= Build.VERSION_CODES.GINGERBREAD) {
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.fromParts("package", act.getPackageName(), null));
    } else if (mobileVersion <= Build.VERSION_CODES.FROYO) {
    intent.setAction(Intent.ACTION_VIEW);
    // Older devices address the settings component directly and pass the package name as an extra.
    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
    intent.putExtra("com.android.settings.ApplicationPkgName", act.getPackageName());
    }
    act.startActivity(intent);
  }

  /** 返回告知少儿缺失权限文案 */
  public static String getPermissonText(String ... perms) {
    StringBuilder permissonText = new StringBuilder();
    boolean isTV = false;
    // TV detection runs only on API 23 or later; below it, or when the lookup throws, isTV stays
    // false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        final UiModeManager uiModeManager = (UiModeManager) ActivityHelper.topActivity().getSystemService(Context.UI_MODE_SERVICE);
        // Only a Huawei device in television UI mode counts as a TV.
        if ("HUAWEI".equals(Build.MANUFACTURER) && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
          try {
            Vklogger.e("Running on a TV Device");
          } catch (Exception ignore) {
          }
          isTV = true;
        } else {
          Vklogger.e("Running on a non-TV Device");
        }
      } catch (Exception ignore) {
      }

    }
    if(isTV) {
      // The text is the settings path with the app name, then the permission names joined by "、",
      // then a fixed suffix; e.g. CAMERA and RECORD_AUDIO on a phone give the phone path, then
      // "相机、录音", then the suffix.
      permissonText.append("在智慧屏管家-应用管理-权限管理-"+DeviceInfo2.getAppName(ApiEnvironment.current)+"中开启");
    } else {
      permissonText.append("在设置-应用-权限管理-"+DeviceInfo2.getAppName(ApiEnvironment.current)+"中开启");
    }
    for (int i = 0; i < perms.length; ++i) {
      permissonText.append(getStringPermisson(perms[i],isTV));
      // The separator goes only between entries, so a single permission gets none; an unrecognised
      // permission still adds its separator next to an empty name.
      if (i != perms.length - 1) {
        permissonText.append("、");
      }
    }
    permissonText.append("权限，才能使用该功能");
    return permissonText.toString();
  }

  /** 权限名 */
  public static String getStringPermisson(String permissionName,boolean isTV) {
    // Switching on a null name throws NullPointerException; unlisted names map to an empty string.
    switch (permissionName) {
      case Manifest.permission.READ_EXTERNAL_STORAGE:
      // The storage permission group shares the read-storage label.
      case "android.permission-group.STORAGE":
        return isTV ? "读取智慧屏存储": "读取手机存储";
      case Manifest.permission.READ_PHONE_STATE:
        return "读取通话状态和移动网络信息" ;
      case Manifest.permission.WRITE_EXTERNAL_STORAGE:
        return isTV ? "写入智慧屏存储": "写入手机存储" ;
      case Manifest.permission.CAMERA:
        return "相机" ;
      case "com.huawei.permission.DISTRIBUTED_DATASYNC":
        return "多设备协同";
    case Manifest.permission.RECORD_AUDIO:
      return "录音";

    default:
      return "";
    }
  }

  /** 是否有权限 */
  public static boolean hasPermison(Context context, String... perms) {
    // Stops at the first permission not granted; an empty list returns true.
    int check = 0;
    for (String perm : perms) {
      check = ContextCompat.checkSelfPermission(context, perm);
      if (check != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /** 请求权限 */
  public static void requestPermisson(Activity act, String[] perms, int requestCode) {
    ActivityCompat.requestPermissions(act, perms, requestCode);
  }


  /** app启动是否提示权限 */
  public static boolean shouldIndicatorPermissons(Activity activity, String permission) {

    // Returns the ActivityCompat rationale flag, which the system sets typically after an earlier
    // denial.
    return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
  }

}
