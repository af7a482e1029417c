/*
 * Router-registered provider that opens a WeChat mini program by its username and optional page
 * path. It uses the context handed to init, shows a toast when the WeChat client is missing, and
 * otherwise returns the launch result from WeChatWrapper.
 */
package com.cyvonex.vipenglish.share.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cyvonex.vipenglish.share.R;
import com.cyvonex.vipenglish.share.wechat.WeChatWrapper;

import unnamed.ToastUtils;

@Route(path = "/share/open/miniprogram")
public class ToMiniProgramService implements IProvider {

    /**
     * Set only by init, which must run before tominiprogram is called.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 打开微信小程序
     */
    public boolean tominiprogram(@Parameter(name = "username") String username,
                                 @Parameter(name = "path") String path) {
        // An empty or null username returns false without showing a toast.
        if (TextUtils.isEmpty(username)){
            return false;
        }
        try {
            mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(mContext, mContext.getString(R.string.lib_share_errcode_no_weixin_app));
            return false;
        }
        // A null path becomes an empty string, so the wrapper always receives a non-null path.
        if (path == null) {
            path = "";
        }
        return WeChatWrapper.INSTANCE.launchMiniProgram(path, username);
    }

}
