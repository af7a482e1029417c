package com.cyvonex.vipenglish.web.function;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;

import unnamed.CommonDialogConfig;
import unnamed.ToastUtils;

@Keep
@Module(name = "phone", forWebView = true, forWeex = true)
public class Phone extends HyperModule {

    private static final String TEL = "tel:";

    public static void phoneCallPage (Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(TEL + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @JSMethod
    public void call(@Param("phone_number") String phoneNumber, JSCallback jsCallback) {

        Context context = getContext();
        while (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (context instanceof Activity) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                if (!packageManager.hasSystemFeature("android.hardware.telephony")) {
                    ToastUtils.showToast(context, "抱歉！该设备不支持拨打电话");
                    return;
                }
            }
            Activity activity = (Activity) context;
            if (!TextUtils.isEmpty(phoneNumber)) {
                CommonDialogConfig commonDialogConfig = new CommonDialogConfig();
                commonDialogConfig.content = phoneNumber;
                commonDialogConfig.cancelText = "取消";
                commonDialogConfig.confirmText = "呼叫";
                commonDialogConfig.onConfirm = v -> {
                    phoneCallPage(activity, phoneNumber);
                };
                CommonDialogUtils.showSimpleDialog(activity, commonDialogConfig);
            }
        }
    }

}
